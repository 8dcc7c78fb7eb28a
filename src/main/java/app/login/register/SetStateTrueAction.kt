/*
 * Zero-argument callback that sets a shared Boolean Compose state to true; repeated calls change
 * nothing further.
 */
package app.login.register

import androidx.compose.runtime.MutableState

class SetStateTrueAction(private val state: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        state.value = true
    }
}
