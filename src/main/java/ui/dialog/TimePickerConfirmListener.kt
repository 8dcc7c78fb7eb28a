/*
 * Reads the hour, minute and second wheels at the moment of the click, so the listener gets
 * whatever they show then, and closes the dialog only after the listener has returned.
 */
package ui.dialog

import android.view.View
import databinding.DialogTimeDurationPickerBinding

/** Accept button of [TimeDurationPickerDialogFragment]: reports the picked duration, then dismisses. */
class TimePickerConfirmListener(
    private val config: TimePickerConfigData,
    private val binding: DialogTimeDurationPickerBinding,
    private val fragment: TimeDurationPickerDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        config.listener.onTimePicked(binding.npHour.value, binding.npMinute.value, binding.npSecond.value)
        fragment.dismiss()
    }
}
