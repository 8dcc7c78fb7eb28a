/*
 * Sets the shared Boolean state to false whenever it is invoked.
 */
package app.rewards.ui

import androidx.compose.runtime.MutableState

class ClearFlagAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
