/*
 * Holds the program screen in one ProgramDetailUiState flow plus a separate busy flag. loadProgram
 * fills in the program or raises the error dialog. Assigning, force-assigning and deleting go
 * through process, which sets the busy flag, runs the call, maps a success into the state with its
 * own lambda, turns any failure into the error dialog and then clears the flag.
 */
package programdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.uimodel.workout.program.WorkoutProgramWeeks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import remote.WorkoutApi
import remote.apiCall
import repository.SettingsRepository
import result.ResultWrapper

/** A workout program; [startDate] is set on the user's assigned copy. */
data class Program(val id: String, val name: String, val description: String?, val startDate: String?, val weeks: List<WorkoutProgramWeeks>)

/** What the program screen shows; [assignedProgram] is (show the success dialog, the assigned program's id). */
data class ProgramDetailUiState(
    val isLoading: Boolean = false,
    val program: Program? = null,
    val assignedProgram: Pair<Boolean, String> = false to "",
    val showAlreadyHaveWorkoutDialog: Boolean = false,
    val showErrorDialog: Boolean = false,
    val isDeleted: Boolean = false,
)

/** Loads, assigns and deletes the program [idProgram] ([isAssigned]: the user's copy rather than the template). */
class ProgramDetailViewModel(
    private val idProgram: String,
    private val isAssigned: Boolean,
    private val api: WorkoutApi,
    val settings: SettingsRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ProgramDetailUiState())
    val uiState: StateFlow<ProgramDetailUiState> = _uiState
    /**
     * Kept apart from isLoading, so actions on an already loaded program can show as busy without
     * touching isLoading.
     */
    private val _processingState = MutableStateFlow(false)
    val processingState: StateFlow<Boolean> = _processingState
    val userSession = settings.colors

    fun loadProgram() {
        // Set before the launch, so isLoading is already true when this function returns.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val result = apiCall { api.program(idProgram, isAssigned) }
            _uiState.update {
                // Both branches clear isLoading; a failure leaves any earlier program in place.
                if (result is ResultWrapper.Success) it.copy(isLoading = false, program = result.value)
                else it.copy(isLoading = false, showErrorDialog = true)
            }
        }
    }

    fun assignProgram() = assign(force = false)

    fun forceAssignProgram() = assign(force = true)

    /**
     * An assignment result with alreadyHasWorkout raises that dialog and stores no id. Otherwise
     * the id, empty when null, is stored together with true. forceAssignProgram sends the same
     * call with force set to true.
     */
    private fun assign(force: Boolean) = process({ api.assignProgram(idProgram, force) }) { state, result ->
        if (result.alreadyHasWorkout) state.copy(showAlreadyHaveWorkoutDialog = true)
        else state.copy(assignedProgram = true to result.assignedId.orEmpty())
    }

    /**
     * Deletes the given id rather than idProgram, with isAssigned choosing between the user's copy
     * and the template.
     */
    fun deleteProgram(id: String) = process({ api.deleteProgram(id, isAssigned) }) { state, _ -> state.copy(isDeleted = true) }

    /** Hides every dialog; the assigned program's id stays for the navigation that follows. */
    fun dismissDialogs() = _uiState.update {
        it.copy(assignedProgram = false to it.assignedProgram.second, showAlreadyHaveWorkoutDialog = false, showErrorDialog = false)
    }

    private fun <T> process(call: suspend () -> T, onSuccess: (ProgramDetailUiState, T) -> ProgramDetailUiState) {
        _processingState.value = true
        viewModelScope.launch {
            val result = apiCall(call)
            _uiState.update { if (result is ResultWrapper.Success) onSuccess(it, result.value) else it.copy(showErrorDialog = true) }
            // Cleared after the state update, so observers see the outcome before the busy flag
            // drops.
            _processingState.value = false
        }
    }
}
