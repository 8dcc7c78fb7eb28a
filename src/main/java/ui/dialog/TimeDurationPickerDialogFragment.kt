/*
 * Shows three number pickers for hours, minutes and seconds, set up from the config field, which
 * must be assigned before the view is created. Each picker takes its range from config and its
 * starting value from timeDefault, split into parts by TimeUtils.getTimeField. Accept passes the
 * config, the binding and this fragment to TimePickerConfirmListener, and cancel only dismisses.
 * This dialog keeps the default cancelable behavior, and without a config it dismisses at once.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.DialogFragment
import com.proyecto.egosportcenter.R
import databinding.DialogTimeDurationPickerBinding
import utils.TimeUtils
import java.util.Calendar

class TimeDurationPickerDialogFragment : DialogFragment() {
    lateinit var binding: DialogTimeDurationPickerBinding
    var config: TimePickerConfigData? = null
    var customColor: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTimeDurationPickerBinding.inflate(layoutInflater)
        binding.customColor =
            customColor ?: getColor(requireContext(), R.color.corporate_color)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inside apply, the names title, timeDefault and the min and max ranges resolve to the
        // config, while this@TimeDurationPickerDialogFragment refers to the fragment.
        config?.apply {
            binding.tvTitle.text = title

            val defaultHour = TimeUtils.getTimeField(timeDefault, Calendar.HOUR)
            binding.npHour.apply {
                // The range is set before value, since NumberPicker adjusts any value that lies
                // outside its current range.
                minValue = minHourValue
                maxValue = maxHourValue
                value = defaultHour
            }

            val defaultMinute = TimeUtils.getTimeField(timeDefault, Calendar.MINUTE)
            binding.npMinute.apply {
                minValue = minMinuteValue
                maxValue = maxMinuteValue
                value = defaultMinute
            }

            val defaultSecond = TimeUtils.getTimeField(timeDefault, Calendar.SECOND)
            binding.npSecond.apply {
                minValue = minSecondValue
                maxValue = maxSecondValue
                value = defaultSecond
            }
            // Here this is the config, so the listener gets the config, the binding and the
            // fragment.
            binding.btnAccept.setOnClickListener(TimePickerConfirmListener(this, binding, this@TimeDurationPickerDialogFragment))
            binding.btnCancel.setOnClickListener {
                dismiss()
            }
        } ?: dismiss()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
