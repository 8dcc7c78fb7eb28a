/*
 * On each call, clears the shared flag first and then runs onConfirm.
 */
package app.rewards.ui

import androidx.compose.runtime.MutableState

class ResetFlagAndCallback(
    private val flagState: MutableState<Boolean>,
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        flagState.value = false
        onConfirm()
    }
}
