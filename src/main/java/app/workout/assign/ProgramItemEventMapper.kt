/*
 * Turns a workout-item click into a ProgramItemEvent for the given program id. The event carries
 * the item converted to a details DTO and whether the view model reports it selected at click
 * time.
 */
package app.workout.assign

import com.zalnerix.common.entities.uimodel.workout.program.WorkoutItemInProgram
import programevents.ProgramItemEvent
import programs.ProgramViewModel

fun ProgramItemEventMapper(
    onItemClick: (ProgramItemEvent) -> Unit,
    programId: String,
    viewModel: ProgramViewModel
): (WorkoutItemInProgram) -> Unit = { event: WorkoutItemInProgram ->
    onItemClick.invoke(
        ProgramItemEvent(
            programId = programId,
            details = event.toProgramDetailsItemDto(),
            isSelected = viewModel.isWorkoutSelected(event)
        )
    )
}
