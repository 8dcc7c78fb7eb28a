/*
 * Sets the shared Boolean state to false on each call.
 */
package app.rewards.ui

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
