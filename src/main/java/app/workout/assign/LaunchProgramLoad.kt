package app.workout.assign

import f0.p3_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The returned callback starts a coroutine in scope and returns without waiting for it. Cancelling
 * scope cancels it.
 */
fun LaunchProgramLoad(
    hostState: p3_2,
    scope: CoroutineScope
): () -> Unit = {
    scope.launch { hostState.j() }
    Unit
}
