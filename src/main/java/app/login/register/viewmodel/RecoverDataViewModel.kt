/*
 * Holds the state of an email-based access recovery in one StateFlow that is replaced through
 * copy. updateEmail stores the typed text and enables the button only when it matches
 * Patterns.EMAIL_ADDRESS. sendRecoveryEmail sends the stored email and turns the result into the
 * success dialog or an error. It only ever clears isLoading, so the loader shows only if the
 * caller first calls updateState(true). It is suspend and launches nothing, so the caller must
 * supply the coroutine.
 */
package app.login.register.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import repository.LoginRepository
import result.ResultWrapper

data class RecoverDataState(
    val email: String = "",
    val isButtonEnabled: Boolean = false,
    val showDialog: Boolean = false,
    val isLoading: Boolean = false,
    val error: RecoverDataError = RecoverDataError(),
)

/**
 * The defaults, not shown and with no message, are the cleared error that updateState restores.
 */
data class RecoverDataError(val isShown: Boolean = false, val message: String? = null)

/** Access recovery with the email held in the state; the button is enabled for a valid email. */
class RecoverDataViewModel(private val loginRepository: LoginRepository) : ViewModel() {
    private val _state = MutableStateFlow(RecoverDataState())
    val state: StateFlow<RecoverDataState> = _state

    fun updateEmail(email: String) =
        _state.update { it.copy(email = email, isButtonEnabled = Patterns.EMAIL_ADDRESS.matcher(email).matches()) }

    /** Sets the loader and closes the dialog and the error. */
    fun updateState(loadContent: Boolean = false) =
        _state.update { it.copy(isLoading = loadContent, showDialog = false, error = RecoverDataError()) }

    suspend fun sendRecoveryEmail() {
        // The email is read once before the call, so edits made while the request runs do not
        // change what is sent.
        val result = loginRepository.recoverAccess(_state.value.email)
        _state.update {
            // The email is kept, and only isLoading and either showDialog or error change, with
            // error carrying the failure's message.
            when (result) {
                is ResultWrapper.Success -> it.copy(isLoading = false, showDialog = true)
                is ResultWrapper.Failure -> it.copy(isLoading = false, error = RecoverDataError(true, result.error.message))
            }
        }
    }
}
