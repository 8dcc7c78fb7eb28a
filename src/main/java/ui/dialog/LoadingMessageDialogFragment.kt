/*
 * Shows a loading dialog on a white style that the user cannot cancel, colored by customColor or
 * the corporate color. It works like the semi-transparent loading dialog, except that its binding
 * is nullable. The status bar first turns white in onViewCreated, and then gray in onStart, which
 * runs later and so wins.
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
import databinding.DialogLoadingMessageLayoutBinding

class LoadingMessageDialogFragment : DialogFragment() {
    /**
     * Nullable rather than lateinit, so every access goes through safe calls and onCreateView
     * returns View?.
     */
    var binding: DialogLoadingMessageLayoutBinding? = null
    var customColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created.
        setStyle(
            STYLE_NORMAL,
            R.style.DialogLoadingStyle_White
        )
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogLoadingMessageLayoutBinding.inflate(layoutInflater)
        binding?.customColor = customColor
            ?: getColor(requireContext(), R.color.corporate_color)
        return binding?.root
    }

    override fun onStart() {
        // The getColor overload with a theme argument needs API 23 (M), and the else branch uses
        // the older overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray, null)
        } else{
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray)
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this flag, the window ignores the statusBarColor set below.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.white, null)
        } else {
            dialog?.window?.statusBarColor = resources.getColor(R.color.white)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    interface DialogActionListener {
        fun onConfirm()
        fun onCancel()
        fun onMessage(message: String)
    }
}
