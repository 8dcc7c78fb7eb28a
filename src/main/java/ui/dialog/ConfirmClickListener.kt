package ui.dialog

import android.view.View

/** Accept button of [ConfirmationDialogFragment]: tells the data's listener, then dismisses. */
class ConfirmClickListener(
    private val fragment: ConfirmationDialogFragment,
    private val data: DialogConfirmationData
) : View.OnClickListener {
    override fun onClick(v: View?) {
        data.listener?.onAccept()
        fragment.dismiss()
    }
}
