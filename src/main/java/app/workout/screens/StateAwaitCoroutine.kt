package app.workout.screens

import kotlinx.coroutines.CoroutineScope

/**
 * Bloque de corrutina que suspende hasta que termina la llamada i() de [listState].
 */
fun stateAwaitCoroutine(
    listState: f0.p3_2
): suspend CoroutineScope.() -> Unit = {
    listState.i()
}
