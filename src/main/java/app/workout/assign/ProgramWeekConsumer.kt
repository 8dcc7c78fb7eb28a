/*
 * Builds a callback that passes each chosen program week to the view model's selectWeek.
 */
package app.workout.assign

import com.zalnerix.common.entities.uimodel.workout.program.WorkoutProgramWeeks
import programs.ProgramViewModel

fun ProgramWeekConsumer(
    viewModel: ProgramViewModel
): (WorkoutProgramWeeks) -> Unit = { programWeek: WorkoutProgramWeeks ->
    viewModel.selectWeek(programWeek)
}
