/*
 * Shows a confirmation dialog that the user cannot dismiss by back press or outside touch, driven
 * by the data field and an optional customColor that the caller sets before the view is created.
 * onCreateView inflates the layout and gives the binding a color. onViewCreated fills the texts
 * from data and hands the accept click to ConfirmClickListener. With no data the dialog dismisses
 * itself at once.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import com.proyecto.egosportcenter.R
import databinding.DialogLayoutConfirmationBinding

class ConfirmationDialogFragment : DialogFragment() {

    /**
     * Held only in this field and never in arguments, so an instance the system recreates starts
     * with null here and takes the dismiss path.
     */
    var data: DialogConfirmationData? = null
    lateinit var binding: DialogLayoutConfirmationBinding
    var customColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLayoutConfirmationBinding.inflate(layoutInflater)

        // A null customColor falls back to the corporate color resource.
        binding.customColor =
            customColor ?: getColor(requireContext(), R.color.corporate_color)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        data?.let { safeData ->
            with(binding) {
                title.text = safeData.title
                message.text = safeData.message
                safeData.acceptText?.let { btnAccept.text = it }
                // The cancel button stays hidden even when data carries a cancelText.
                btnCancel.visibility = View.GONE
                btnAccept.setOnClickListener(
                    ConfirmClickListener(this@ConfirmationDialogFragment, safeData)
                )
            }
        } ?: run {
            dismiss()
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
