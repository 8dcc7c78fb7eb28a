/*
 * Runs email recovery and replaces the whole state at each step, so flags from the previous step
 * never linger. recoverData rejects an invalid email at once with hasError. Otherwise it shows
 * loading and, in a viewModelScope coroutine, sets showSuccess or showError. resetState returns to
 * the idle defaults.
 */
package app.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.LoginRepository
import repository.SettingsRepository
import result.ResultWrapper

/** [hasError]: the typed email is not valid; [showError]: the backend refused the recovery. */
data class RecoverDataUiState(
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
)

/** Access recovery for an expired access. */
class RecoverDataViewModel(private val loginRepository: LoginRepository, settings: SettingsRepository) : ViewModel() {
    /**
     * Passed through from settings so the screen can use the centre's colours.
     */
    val appColors = settings.colors
    private val _uiState = MutableStateFlow(RecoverDataUiState())
    val uiState: StateFlow<RecoverDataUiState> = _uiState

    fun resetState() {
        _uiState.value = RecoverDataUiState()
    }

    fun recoverData(email: String) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _uiState.value = RecoverDataUiState(hasError = true)
            return
        }
        _uiState.value = RecoverDataUiState(isLoading = true)
        viewModelScope.launch {
            // Any result other than Success counts as a refusal, and the failure's message is not
            // kept.
            val sent = loginRepository.recoverAccess(email) is ResultWrapper.Success
            _uiState.value = RecoverDataUiState(showSuccess = sent, showError = !sent)
        }
    }
}
