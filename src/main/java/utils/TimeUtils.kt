package utils

import java.util.Calendar

/** Splits durations given in seconds. */
object TimeUtils {
    /** The hours ([Calendar.HOUR]), minutes ([Calendar.MINUTE]) or seconds ([Calendar.SECOND]) of [time] seconds. */
    @JvmStatic
    fun getTimeField(time: Int, field: Int): Int = when (field) {
        Calendar.HOUR -> time / 3600
        Calendar.MINUTE -> time / 60 % 60
        Calendar.SECOND -> time % 60
        else -> throw IllegalArgumentException("Not a time field: $field")
    }
}
