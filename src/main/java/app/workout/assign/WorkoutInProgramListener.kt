/*
 * Wraps a workout click so the callback receives the workout along with its selection status. That
 * status is read from the view model at the moment of each click.
 */
package app.workout.assign

import com.zalnerix.common.entities.uimodel.workout.program.WorkoutItemInProgram
import programs.ProgramViewModel

fun WorkoutInProgramListener(
    onWorkoutClick: (WorkoutItemInProgram.WorkoutInProgram, Boolean) -> Unit,
    viewModel: ProgramViewModel
): (WorkoutItemInProgram.WorkoutInProgram) -> Unit = { workoutInProgram: WorkoutItemInProgram.WorkoutInProgram ->
    onWorkoutClick.invoke(workoutInProgram, viewModel.isWorkoutSelected(workoutInProgram))
}
