/*
 * Callback that flips the given Boolean state, so two calls restore its original value.
 */
package app.auth

import androidx.compose.runtime.MutableState

class ToggleFlagAction(val flagState: MutableState<Boolean>): Function0<Unit> {

    override fun invoke() {
        flagState.value = !flagState.value
    }
}
