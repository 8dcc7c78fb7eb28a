/*
 * Callback that receives the picked duration as separate hour, minute and second values.
 */
package ui.dialog

interface TimePickedListener {
    fun onTimePicked(hour: Int, minute: Int, second: Int)
}
