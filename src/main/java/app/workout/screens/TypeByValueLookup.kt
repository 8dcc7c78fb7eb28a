package app.workout.screens

/**
 * Entrega a [onResult] el [TimerMode] cuyo valor coincide con [value], o CHRONOMETER si no hay ninguno.
 */
class TypeByValueLookup(
    val value: Int,
    val onResult: (TimerMode) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // When no value matches, first throws NoSuchElementException and CHRONOMETER is used
        // instead. With duplicate values, the first one declared wins.
        val timerMode = try {
            TimerMode.values().first { it.value == value }
        } catch (e: Exception) {
            TimerMode.CHRONOMETER
        }
        // onResult runs outside the try, so its exceptions propagate.
        onResult(timerMode)
    }
}
