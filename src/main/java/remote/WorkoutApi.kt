package remote

import model.ExerciseUi
import model.WorkoutUi
import programdetail.Program
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The outcome of an assignment: the new id, or [alreadyHasWorkout] when the user has one and it was not forced. */
data class AssignResult(val assignedId: String?, val alreadyHasWorkout: Boolean)

/** A finished session to keep as a workout; [image] is the picture's bytes in Base64. */
data class SaveWorkoutRequest(val name: String, val isFavorite: Boolean, val image: String?, val exercises: List<ExerciseUi>)

/** The backend's programs and workouts; [assigned] picks the user's copy of a program instead of the template. */
interface WorkoutApi {
    @GET("programs/{id}")
    suspend fun program(@Path("id") id: String, @Query("assigned") assigned: Boolean): Program

    @POST("programs/{id}/assign")
    suspend fun assignProgram(@Path("id") id: String, @Query("force") force: Boolean): AssignResult

    @DELETE("programs/{id}")
    suspend fun deleteProgram(@Path("id") id: String, @Query("assigned") assigned: Boolean)

    @POST("programs/{id}/finish")
    suspend fun finishProgram(@Path("id") id: String)

    @GET("workouts/{id}")
    suspend fun workout(@Path("id") id: String): WorkoutUi

    @POST("workouts/{id}/assign")
    suspend fun assignWorkout(@Path("id") id: String, @Query("force") force: Boolean): AssignResult

    @POST("workouts")
    suspend fun saveWorkout(@Body request: SaveWorkoutRequest): WorkoutUi
}
