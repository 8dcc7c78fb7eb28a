/*
 * Wraps CalendarApi calls in apiCall and hands back the calendar code's own ResultWrapper.
 */
package repository

import remote.CalendarApi
import remote.ResultWrapper
import remote.apiCall

/** The routine and workouts calendars from the backend. */
class CalendarRepository(private val api: CalendarApi) {
    suspend fun getRoutineCalendar() = calendarCall { api.routineCalendar() }
    suspend fun getWorkoutsCalendar() = calendarCall { api.workoutsCalendar() }
}

/** The observations kept on exercises. */
class ObservationsRepository(private val api: CalendarApi) {
    suspend fun getObservationResult(idExerciseDetail: Int) = calendarCall { api.observations(idExerciseDetail) }
}

/**
 * Converts result.ResultWrapper to remote.ResultWrapper: Success moves value into data and Failure
 * keeps its error. The when needs no else because both types are sealed.
 */
private suspend fun <T> calendarCall(call: suspend () -> T): ResultWrapper<T> = when (val result = apiCall(call)) {
    is result.ResultWrapper.Success -> ResultWrapper.Success(result.value)
    is result.ResultWrapper.Failure -> ResultWrapper.Failure(result.error)
}
