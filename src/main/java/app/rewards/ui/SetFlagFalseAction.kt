/*
 * Invoking it writes false into the held MutableState.
 */
package app.rewards.ui

import androidx.compose.runtime.MutableState

class SetFlagFalseAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
