package navigation

import state.WorkoutState

/** Where a workout session goes to reassign its workout; the session's screen decides. */
fun interface Navigator {
    fun reassign(workout: WorkoutState)
}
