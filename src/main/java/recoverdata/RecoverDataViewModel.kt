/*
 * Drives the access-recovery form. emailEntered moves the state to loading, asks LoginRepository
 * to send recovery for the email, then shows either sent or error. retry returns to the blank
 * form. The colour scheme is built once from the settings' theme colours.
 */
package recoverdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.LoginRepository
import repository.SettingsRepository
import repository.ThemeColors
import result.ResultWrapper

data class RecoverDataUiState(
    val isLoading: Boolean = false,
    val isSending: Boolean = false,
    val isError: Boolean = false,
    val isSuccessSent: Boolean = false,
)

/** The centre's colour and the colour of content on it. */
class RecoverColorScheme(private val colors: ThemeColors) {
    fun primaryColor() = colors.primaryColor()
    /**
     * Content on the primary colour uses the theme's secondary colour.
     */
    fun onPrimaryColor() = colors.secondaryColor()
}

/** Access recovery: sends the entered email; [retry] goes back to the idle form. */
class RecoverDataViewModel(private val loginRepository: LoginRepository, settings: SettingsRepository) : ViewModel() {
    val colorScheme = RecoverColorScheme(settings.colors)
    private val _uiState = MutableStateFlow(RecoverDataUiState())
    val uiState: StateFlow<RecoverDataUiState> = _uiState

    fun emailEntered(email: String) {
        // A fresh state also clears any earlier error or success.
        _uiState.value = RecoverDataUiState(isLoading = true, isSending = true)
        viewModelScope.launch {
            val sent = loginRepository.recoverAccess(email) is ResultWrapper.Success
            // isLoading and isSending fall back to false, and any Failure sets isError.
            _uiState.value = RecoverDataUiState(isSuccessSent = sent, isError = !sent)
        }
    }

    fun retry() {
        _uiState.value = RecoverDataUiState()
    }
}
