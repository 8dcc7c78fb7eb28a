/*
 * Adapts a three-argument confirm callback to the two-argument shape, always passing true as the
 * third argument.
 */
package app.workout.screens

internal class ProgramIdCallback(private val onConfirm: (String, Boolean, Boolean) -> Unit) : (String, Boolean) -> Unit {
    override fun invoke(idProgram: String, isExercise: Boolean) {
        onConfirm.invoke(idProgram, isExercise, true)
    }
}
