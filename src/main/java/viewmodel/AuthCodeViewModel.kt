/*
 * Holds the two-factor activation screen's state as a StateFlow. validateCode first shows loading,
 * then asks the login repository to activate the code and replaces the state with either activated
 * or error. resetState returns to the blank state.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import destinations.LoginDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.LoginRepository
import repository.SettingsRepository
import result.ResultWrapper

data class AuthCodeState(val isLoading: Boolean = false, val isCodeActivated: Boolean = false, val isError: Boolean = false)

/** Activates the 2FA code; [destination] is where the app goes once it is active. */
class AuthCodeViewModel(private val loginRepository: LoginRepository, val userRepository: SettingsRepository) : ViewModel() {
    val destination = MutableLiveData<LoginDestination>()
    private val _uiState = MutableStateFlow(AuthCodeState())
    val uiState: StateFlow<AuthCodeState> = _uiState

    fun validateCode(code: String) {
        // A fresh state object also clears any earlier error or activation flag.
        _uiState.value = AuthCodeState(isLoading = true)
        viewModelScope.launch {
            // Any result other than success counts as a failed activation.
            val activated = loginRepository.activateAuthCode(code) is ResultWrapper.Success
            _uiState.value = AuthCodeState(isCodeActivated = activated, isError = !activated)
        }
    }

    fun resetState() {
        _uiState.value = AuthCodeState()
    }
}
