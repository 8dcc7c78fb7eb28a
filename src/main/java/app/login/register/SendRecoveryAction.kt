/*
 * Button callback that sets the loading state at once, then runs sendRecoveryEmail in
 * viewModelScope, so that work is cancelled if the ViewModel is cleared.
 */
package app.login.register

import androidx.lifecycle.viewModelScope
import app.login.register.viewmodel.RecoverDataViewModel
import kotlinx.coroutines.launch

class SendRecoveryAction(private val viewModel: RecoverDataViewModel): Function0<Unit> {
    override fun invoke() {
        viewModel.updateState(loadContent = true)
        viewModel.viewModelScope.launch {
            viewModel.sendRecoveryEmail()
        }
    }
}
