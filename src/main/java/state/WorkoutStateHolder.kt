package state

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.compose.runtime.mutableStateOf
import model.ExerciseUi
import model.WorkoutUi
import options.SelectedOption
import remote.SaveWorkoutRequest
import remote.WorkoutApi
import remote.apiCall
import result.ResultWrapper

/** The exercises of a workout session. */
data class WorkoutState(val items: List<ExerciseUi> = emptyList())

/** Holds a workout session's exercises: applies a picked option, saves the session as a workout. */
class WorkoutStateHolder(private val api: WorkoutApi, private val context: Context) {
    val state = mutableStateOf(WorkoutState())

    /** The option's exercises replace the session's; an option without exercises changes nothing. */
    fun apply(option: SelectedOption) {
        option.exercises?.let { state.value = WorkoutState(it) }
    }

    /** Saves the session's exercises as a workout named [name], with the picture at [imageUri] if any. */
    suspend fun saveSession(name: String, imageUri: Uri?, favourite: Boolean): ResultWrapper<WorkoutUi> = apiCall {
        val image = imageUri?.let { uri ->
            context.contentResolver.openInputStream(uri)?.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
        }
        api.saveWorkout(SaveWorkoutRequest(name, favourite, image, state.value.items))
    }
}
