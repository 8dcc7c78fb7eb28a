/*
 * Shows a blocking loading overlay in a semi-transparent style that the user cannot cancel. Its
 * spinner or accent color is customColor or, by default, the corporate color. The status bar color
 * is set twice: onViewCreated sets it to semi-transparent white, and then onStart, which follows
 * it in the lifecycle, replaces that with gray.
 */
package ui.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import com.proyecto.egosportcenter.R
import databinding.DialogLoadingLayoutBinding

class LoadingDialogFragment : DialogFragment() {
    lateinit var binding: DialogLoadingLayoutBinding
    var customColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, because it has no effect once the dialog has been
        // built.
        setStyle(
            STYLE_NORMAL,
            R.style.DialogLoadingStyle_SemiTransparent
        )
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLoadingLayoutBinding.inflate(layoutInflater)
        binding.customColor = customColor
            ?: getColor(requireContext(), R.color.corporate_color)
        return binding.root
    }

    override fun onStart() {
        // The getColor overload that takes a theme exists from API 23 (M) onward, and older
        // devices fall back to the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray, null)
        } else
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray)
        // The color is set before super.onStart(), which is where DialogFragment shows the dialog.
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // isRemoving is true once a removal or dismissal is under way, so a dialog that resumes in
        // the middle of one closes itself.
        if (isRemoving) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The window needs this flag before its statusBarColor takes effect.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            dialog?.window?.statusBarColor = resources.getColor(R.color.white_semi_transparent, null)
        else
            dialog?.window?.statusBarColor = resources.getColor(R.color.white_semi_transparent)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
