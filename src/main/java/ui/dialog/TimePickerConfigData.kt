/*
 * Bundles the picker's title, starting time and callback with fixed picker ranges, and defines
 * equality, hashing and the text form by hand over all of them.
 */
package ui.dialog

class TimePickerConfigData(
    val title: String,
    val timeDefault: Int,
    val listener: TimePickedListener,
) {
    val minHourValue = 0
    /**
     * Hours run from 0 to 8, while minutes and seconds run from 0 to 59.
     */
    val maxHourValue = 8
    val minMinuteValue = 0
    val maxMinuteValue = 59
    val minSecondValue = 0
    val maxSecondValue = 59

    /**
     * Equality also compares listener through its equals, so configs that differ only in their
     * listener are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimePickerConfigData) return false
        if (title != other.title) return false
        if (minHourValue != other.minHourValue) return false
        if (maxHourValue != other.maxHourValue) return false
        if (minMinuteValue != other.minMinuteValue) return false
        if (maxMinuteValue != other.maxMinuteValue) return false
        if (minSecondValue != other.minSecondValue) return false
        if (maxSecondValue != other.maxSecondValue) return false
        if (timeDefault != other.timeDefault) return false
        if (listener != other.listener) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from title.hashCode() and, for each following field, multiplies the running value
        // by 31 and adds the field; the value is multiplied by 31 once more after timeDefault. Int
        // overflow simply wraps.
        val result = (((((((title.hashCode() * 31 + minHourValue) * 31 + maxHourValue) * 31 + minMinuteValue) * 31 +
                maxMinuteValue) * 31 + minSecondValue) * 31 + maxSecondValue) * 31 + timeDefault) * 31
        // The listener's hash is added without a further multiply.
        return listener.hashCode() + result
    }

    override fun toString(): String {
        return "TimePickerConfigData(title=" + title + ", minHourValue=" + minHourValue + ", maxHourValue=" +
                maxHourValue + ", minMinuteValue=" + minMinuteValue + ", maxMinuteValue=" + maxMinuteValue +
                ", minSecondValue=" + minSecondValue + ", maxSecondValue=" + maxSecondValue + ", timeDefault=" +
                timeDefault + ", listener=" + listener + ")"
    }
}
