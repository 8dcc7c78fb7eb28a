/*
 * Loads one workout when the view model is created and again on each reload call. It publishes
 * loading first, then either the workout or an error flag, through a StateFlow.
 */
package workout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.WorkoutUi
import remote.WorkoutApi
import remote.apiCall
import repository.SettingsRepository
import result.ResultWrapper

data class WorkoutDetailUiState(val workout: WorkoutUi? = null, val isLoading: Boolean = true, val isError: Boolean = false)

/** Loads the workout [workoutId]. */
class WorkoutDetailViewModel(
    private val workoutId: String,
    private val api: WorkoutApi,
    val settingsRepository: SettingsRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(WorkoutDetailUiState())
    val uiState: StateFlow<WorkoutDetailUiState> = _uiState

    init {
        viewModelScope.launch { reload() }
    }

    suspend fun reload() {
        // Resetting first shows the loader and hides the previous workout while the reload runs.
        _uiState.value = WorkoutDetailUiState()
        val result = apiCall { api.workout(workoutId) }
        // Any result other than success leaves workout null and sets isError.
        _uiState.value = WorkoutDetailUiState((result as? ResultWrapper.Success)?.value, false, result !is ResultWrapper.Success)
    }
}
