/*
 * Loads the observation result for the exercise's `idExerciseDetail` on the IO dispatcher. It then
 * posts the data to `_registerResult` on success, and null for any other result.
 */
package training.calendar.viewmodel

import com.zalnerix.common.entities.api.training.Exercise
import remote.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RegisterActivityInCalendarViewModel.getObservationsInCalendarRegister(exercise: Exercise) {

    val result = withContext(Dispatchers.IO) {
        observationsRepository.getObservationResult(exercise.idExerciseDetail)
    }
    if (result is ResultWrapper.Success) {
        _registerResult.postValue(result.data)
    } else {
        _registerResult.postValue(null)
    }
}
