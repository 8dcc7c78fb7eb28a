/*
 * Keeps the sign-up code screen's state. Typing stores the code and disables Confirm. verifyCode
 * sends the email, the centre's public token and the typed code to the login repository, and the
 * answer either enables Confirm or raises the error dialog.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.LoginRepository
import result.ResultWrapper

data class VerificationState(
    val code: String = "",
    val isButtonEnabled: Boolean = false,
    val showErrorDialog: Boolean = false,
    val isLoading: Boolean = false,
)

/** Checks the emailed sign-up code of [email] at the centre; Confirm is enabled once it matched. */
class VerificationViewModel(
    userInfo: String?,
    val centerRegisterInfo: CenterRegisterInfo?,
    private val loginRepository: LoginRepository,
) : ViewModel() {
    val email: String? = userInfo
    private val _state = MutableStateFlow(VerificationState())
    val state: StateFlow<VerificationState> = _state

    /**
     * Any edit disables Confirm again, so a changed code has to be verified again.
     */
    fun onFieldChanged(value: String) = _state.update { it.copy(code = value, isButtonEnabled = false) }

    fun verifyCode() {
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // A missing email or missing centre info is sent as an empty string. The code is the
            // one in the state when the coroutine runs.
            val result = loginRepository.verifyRegisterCode(
                email.orEmpty(), centerRegisterInfo?.publicToken.orEmpty(), _state.value.code
            )
            val ok = result is ResultWrapper.Success
            // The loader stops in both cases, and a failure leaves Confirm disabled.
            _state.update { it.copy(isLoading = false, isButtonEnabled = ok, showErrorDialog = !ok) }
        }
    }

    /** Closes the error dialog and the loader; the typed code stays. */
    fun resetState() = _state.update { it.copy(showErrorDialog = false, isLoading = false) }
}
