/*
 * Shows a one-button dialog that back press and outside touches cannot close, configured entirely
 * through the data field set before the view is created. onCreateView takes its color from data,
 * or the corporate color when data is null. onViewCreated fills the texts and makes the message
 * scrollable. Accept calls the listener, if there is one, and then dismisses; with no data the
 * dialog dismisses at once.
 */
package ui.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import com.proyecto.egosportcenter.R
import databinding.DialogLayoutConfirmationSingleButtonBinding

class DialogConfirmationSingleButtonFragment : DialogFragment() {

    lateinit var binding: DialogLayoutConfirmationSingleButtonBinding
    var data: DialogConfirmationDataSingleButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLayoutConfirmationSingleButtonBinding.inflate(layoutInflater)
        // Unlike the other dialogs, the color comes from data instead of a separate customColor
        // field.
        binding.customColor = data?.customColor
            ?: getColor(requireContext(), R.color.corporate_color)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        data?.let { safeData ->
            binding.title.text = safeData.title
            binding.message.text = safeData.message
            // Lets a long message scroll inside its view instead of being cut off.
            val movementMethod = ScrollingMovementMethod()
            binding.message.movementMethod = movementMethod
            safeData.acceptText?.let { binding.btnAccept.text = it }
            // The listener is called before dismiss() and is skipped when it is null.
            binding.btnAccept.setOnClickListener {
                safeData.listener?.onActionClick()
                dismiss()
            }
        } ?: run {
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
