/*
 * Routes a Boolean result: true runs onConfirm and leaves the flag untouched, while false sets the
 * shared flag to true.
 */
package app.rewards.ui

import androidx.compose.runtime.MutableState

class ConfirmDismissHandler(
    private val flagState: MutableState<Boolean>,
    private val onConfirm: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        if (confirm) {
            onConfirm()
        } else {
            flagState.value = true
        }
    }
}
