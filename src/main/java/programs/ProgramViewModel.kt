package programs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.uimodel.workout.program.WorkoutItemInProgram
import com.zalnerix.common.entities.uimodel.workout.program.WorkoutProgramWeeks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import remote.WorkoutApi
import remote.apiCall
import result.ResultWrapper

/** The user's running program [programId]: the picked week, and finishing the program. */
class ProgramViewModel(private val programId: String, private val api: WorkoutApi) : ViewModel() {
    private val _selectedWeek = MutableStateFlow<WorkoutProgramWeeks?>(null)
    val selectedWeek: StateFlow<WorkoutProgramWeeks?> = _selectedWeek
    /** Null until finishing is answered: true when the backend finished the program. */
    val isFinished = MutableStateFlow<Boolean?>(null)

    fun selectWeek(week: WorkoutProgramWeeks) {
        _selectedWeek.value = week
    }

    /** A day or a workout is selected when it belongs to the selected week. */
    fun isWorkoutSelected(item: WorkoutItemInProgram): Boolean =
        _selectedWeek.value?.days.orEmpty().any { day -> day == item || item in day.workouts }

    fun finishProgram() {
        viewModelScope.launch { isFinished.value = apiCall { api.finishProgram(programId) } is ResultWrapper.Success }
    }
}
