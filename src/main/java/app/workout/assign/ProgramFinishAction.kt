/*
 * Returns a click handler that asks the view model to finish the program.
 */
package app.workout.assign

import programs.ProgramViewModel

fun ProgramFinishAction(
    viewModel: ProgramViewModel
): () -> Unit = {
    viewModel.finishProgram()
}
