/*
 * Retrofit endpoints for the training calendar: the routine and workouts calendars, and the
 * observations of one exercise detail.
 */
package remote

import com.zalnerix.common.entities.api.training.Observation
import com.zalnerix.common.entities.api.training.RoutineCalendar
import com.zalnerix.common.entities.api.training.WorkoutsCalendar
import retrofit2.http.GET
import retrofit2.http.Path

interface CalendarApi {
    @GET("calendar/routine")
    suspend fun routineCalendar(): RoutineCalendar

    @GET("calendar/workouts")
    suspend fun workoutsCalendar(): WorkoutsCalendar

    /**
     * The id fills the {idExerciseDetail} path segment.
     */
    @GET("calendar/observations/{idExerciseDetail}")
    suspend fun observations(@Path("idExerciseDetail") idExerciseDetail: Int): List<Observation>
}
