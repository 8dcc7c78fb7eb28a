package remote

/** The outcome of a backend call, as the calendar code reads it (`data`). */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    data class Failure(val error: Throwable) : ResultWrapper<Nothing>()
}
