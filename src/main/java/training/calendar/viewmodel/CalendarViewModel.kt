/*
 * Loads the routine and workouts calendars through CalendarRepository and keeps the latest
 * successful copies. Loading, error and the selected day's items are exposed as a StateFlow. Day
 * items come from workoutsByDate. toCalendarItems turns validated workouts into CalendarItems for
 * a given day by formatting each date in the user's time zone.
 */
package training.calendar.viewmodel

import androidx.lifecycle.ViewModel
import com.zalnerix.common.entities.api.training.RoutineCalendar
import com.zalnerix.common.entities.api.training.ValidatedWorkout
import com.zalnerix.common.entities.api.training.WorkoutsCalendar
import java.util.Calendar
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import model.CalendarItem
import remote.ResultWrapper
import repository.CalendarRepository
import repository.SettingsRepository
import utils.ServerDateFormatter

/** The selected day of the training calendar and its items. */
data class CalendarUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val selectedDay: String = "",
    val items: List<CalendarItem> = emptyList(),
)

/** The user's settings as the calendar reads them (the time zone). */
class UserPreferences(private val settings: SettingsRepository) {
    /**
     * The time zone comes from the centre settings.
     */
    fun getUserSettings() = settings.getTimeZoneData()
}

/** The training calendar: the routine and workouts calendars grouped by day, today selected. */
class CalendarViewModel(private val repository: CalendarRepository, settings: SettingsRepository) : ViewModel() {
    val userPreferences = UserPreferences(settings)
    val controlCalendar: Calendar = Calendar.getInstance()
    var routineCalendar: RoutineCalendar? = null
    var workoutsCalendar: WorkoutsCalendar? = null
    val workoutsByDate = mutableMapOf<String, List<CalendarItem>>()

    private val _uiState = MutableStateFlow(CalendarUiState())
    val uiState: StateFlow<CalendarUiState> = _uiState

    /** Loads both calendars from the backend and builds the days. */
    suspend fun loadCalendar() = coroutineScope {
        _uiState.update { it.copy(isLoading = true) }
        val routine = repository.getRoutineCalendar()
        val workouts = repository.getWorkoutsCalendar()
        // A failed load keeps the previously loaded calendar rather than clearing it.
        if (routine is ResultWrapper.Success) routineCalendar = routine.data
        if (workouts is ResultWrapper.Success) workoutsCalendar = workouts.data
        // processCalendar gets this coroutine scope and runs after both requests, whatever their
        // outcome.
        processCalendar(this)
        _uiState.update {
            // isError is true when either request failed.
            it.copy(isLoading = false, isError = routine !is ResultWrapper.Success || workouts !is ResultWrapper.Success)
        }
    }

    fun setCurrentDate(day: String) {
        // A day missing from workoutsByDate shows an empty list.
        _uiState.update { it.copy(selectedDay = day, items = workoutsByDate[day].orEmpty()) }
    }

    /**
     * A null list gives no items. Each workout's date is formatted as yyyy-MM-dd in the user's
     * IANA zone and kept only when it equals day.
     */
    fun List<ValidatedWorkout>?.toCalendarItems(day: String, viewType: Int): List<CalendarItem> = orEmpty()
        .filter { ServerDateFormatter.format(it.date, "yyyy-MM-dd", userPreferences.getUserSettings().timeZoneByIana) == day }
        .map { CalendarItem(viewType = viewType, name = it.name, workout = it) }
}
