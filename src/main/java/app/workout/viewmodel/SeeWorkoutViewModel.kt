package app.workout.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import remote.WorkoutApi
import remote.apiCall
import result.ResultWrapper

/** The assignment's progress and outcome dialogs; [assignedId] is the user's new workout. */
data class SeeWorkoutUiState(
    val progress: Boolean = false,
    val showSuccessDialog: Boolean = false,
    val assignedId: String? = null,
    val showAlreadyHaveWorkoutDialog: Boolean = false,
    val showErrorDialog: Boolean = false,
)

/** Assigns the workout template [workoutTemplateId] to the user as soon as it is shown. */
class SeeWorkoutViewModel(
    private val workoutTemplateId: String,
    private val api: WorkoutApi,
    val settingsRepository: SettingsRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SeeWorkoutUiState())
    val uiState: StateFlow<SeeWorkoutUiState> = _uiState
    private var lastForce = false

    init {
        assign(false)
    }

    /** Assigns even though the user already has a workout. */
    fun confirmAssignWorkout() = assign(true)

    fun retryAssignWorkout() = assign(lastForce)

    fun dismissDialogs() = _uiState.update {
        it.copy(showSuccessDialog = false, showAlreadyHaveWorkoutDialog = false, showErrorDialog = false)
    }

    private fun assign(force: Boolean) {
        lastForce = force
        _uiState.update { it.copy(progress = true) }
        viewModelScope.launch {
            val result = apiCall { api.assignWorkout(workoutTemplateId, force) }
            _uiState.update {
                when {
                    result !is ResultWrapper.Success -> it.copy(progress = false, showErrorDialog = true)
                    result.value.alreadyHasWorkout -> it.copy(progress = false, showAlreadyHaveWorkoutDialog = true)
                    else -> it.copy(progress = false, showSuccessDialog = true, assignedId = result.value.assignedId)
                }
            }
        }
    }
}

/** The preference flag a running workout session publishes while it listens for session broadcasts. */
data class PublishPreference(val sharedPreferences: SharedPreferences, val key: String)

/** The screen hosting a workout session. */
interface WorkoutSessionHost {
    val publishPreference: PublishPreference
}
