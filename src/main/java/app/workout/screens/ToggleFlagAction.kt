/*
 * Flips a Compose boolean state each time it is invoked, which suits a show/hide click handler.
 */
package app.workout.screens

internal class ToggleFlagAction(private val visibleState: androidx.compose.runtime.MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visibleState.value = !visibleState.value
    }
}
