/*
 * Invoking it writes true into the held MutableState.
 */
package app.rewards.ui

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
