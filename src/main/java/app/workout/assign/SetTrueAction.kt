/*
 * Builds a callback that sets the given Boolean state to true on each call.
 */
package app.workout.assign

import androidx.compose.runtime.MutableState

fun SetTrueAction(
    flag: MutableState<Boolean>
): () -> Unit = {
    flag.value = true
    Unit
}
