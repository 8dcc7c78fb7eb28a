package app.workout.screens

import com.proyecto.egosportcenter.R
import components.SheetHeader
import kotlinx.coroutines.CoroutineScope
import model.DayData
import model.DialogData
import options.SelectedOption
import state.WorkoutState
import state.WorkoutStateHolder

/**
 * Header for the finalize sheet. The right label is confirm when an option is selected and
 * finalize otherwise.
 */
class FinalizeBottomSheetContent(
        val startTime: Long,
        val endTime: Long,
        val selectedOptionState: l0.j1_2<SelectedOption?>,
        val exercisesState: l0.z2<WorkoutState>,
        val scope: CoroutineScope,
        val dayDataState: l0.j1_2<DayData>,
        val listState: f0.p3_2,
        val workoutStateHolder: WorkoutStateHolder,
        val canConfirmState: l0.j1_2<Boolean>,
        val isSaving: l0.j1_2<Boolean>,
        val title: String,
        val dialogState: l0.j1_2<DialogData>,
) : (l0.g_2, Int) -> Unit {

    override fun invoke(
        content: l0.g_2,
        flags: Int
    ) {
        // The body runs unless flags masked with 0xB is exactly 2 and content.r() is true. In that
        // case only content.x() runs.
        if (flags and 0xB != 2 || content.r().not()) {

            val cancelLabel = if (FinalizeScreenStates.selectedOption(selectedOptionState) != null) {
                ah.a_2.d(
                    content,
                    -1587137796,
                    R.string.btn_txt_cancel,
                    content
                )
            } else {
                ah.a_2.d(
                    content,
                    -1587137682,
                    R.string.txt_options,
                    content
                )
            }

            val confirmLabel =
                if (selectedOptionState.value != null) ah.a_2.d(
                    content,
                    -1587136891,
                    R.string.btn_txt_confirm,
                    content
                )
                else ah.a_2.d(
                    content,
                    -1587136776,
                    R.string.btn_txt_finalize,
                    content
                )

            // When a selected option has non-null exercises, that list decides alone, so an empty
            // list gives false. A null option or null exercises falls back to whether the workout
            // items are non-empty.
            val dataCompleted: Boolean = selectedOptionState.value?.exercises?.let { it.isNotEmpty() }
                ?: FinalizeScreenStates.workoutState(exercisesState).items.isNotEmpty()

            // dataCompleted is the only enable condition passed here, and the third argument is
            // always false.
            SheetHeader.render(
                    w.m1_2.f(w0.h_2.a_2.v),
                    cancelLabel,
                    false,
                    null,
                    FinalizeCancelClick(
                            scope,
                            selectedOptionState,
                            dayDataState,
                            listState
                    ),
                    confirmLabel,
                    null,
                    dataCompleted,
                    startTime,
                    endTime,
                    FinalizeConfirmClick(
                            workoutStateHolder,
                            selectedOptionState,
                            canConfirmState,
                            isSaving,
                            title,
                            dialogState
                    ),
                    false,
                    content,
                    6,
                    0,
                    2124
            )

        } else content.x()

    }
}
