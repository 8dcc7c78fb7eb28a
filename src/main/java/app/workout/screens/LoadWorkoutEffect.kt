package app.workout.screens

/**
 * This is declared suspend, so it must be called from a coroutine.
 */
internal suspend fun LoadWorkoutEffect(state: f0.p3_2) {
    state.i()
}
