/*
 * Callback that sets the given Boolean state to false; repeated calls leave it false.
 */
package app.auth

import androidx.compose.runtime.MutableState

class ResetFlagAction(val flagState: MutableState<Boolean>): Function0<Unit> {

    override fun invoke() {
        flagState.value = false
    }
}
