package app.workout.screens

import com.proyecto.egosportcenter.R
import components.SheetHeader
import kotlinx.coroutines.CoroutineScope
import model.DayData
import model.DialogData
import navigation.Navigator
import options.SelectedOption
import state.WorkoutState
import state.WorkoutStateHolder

/**
 * Header for the workout sheet. Its labels and actions depend on whether an option is selected and
 * on isReassign.
 */
class WorkoutBottomSheetContent(
    val isReassign: Boolean,
    val hasItems: Boolean,
    val isLoading: Boolean,
    val startTime: Long,
    val endTime: Long,
    val changed: Int,
    val selectedOptionState: l0.j1_2<SelectedOption?>,
    val exercisesState: l0.z2<WorkoutState>,
    val scope: CoroutineScope,
    val dayDataState: l0.j1_2<DayData>,
    val listState: f0.p3_2,
    val navigator: Navigator,
    val workoutStateHolder: WorkoutStateHolder,
    val canConfirmState: l0.j1_2<Boolean>,
    val isSaving: l0.j1_2<Boolean>,
    val title: String,
    val dialogState: l0.j1_2<DialogData>,
) : (l0.g_2, Int) -> Unit {

    override fun invoke(
        p1: l0.g_2,
        p2: Int,
    ) {
        // The body runs unless p2 masked with 0xB is exactly 2 and p1.r() is true. In that case
        // only p1.x() runs.
        if (p2 and 0xB != 2 || p1.r().not()) {
            val leftTitle = if (WorkoutScreenStates.selectedOption(selectedOptionState) != null)
                ah.a_2.d(p1, -1941709495, R.string.btn_txt_cancel, p1)
            else
                ah.a_2.d(p1, -1941709381, R.string.txt_options, p1)
            val rightTitle: String
            if (selectedOptionState.value != null) {
                rightTitle = ah.a_2.d(p1, -1941708534, R.string.btn_txt_confirm, p1)
            } else {
                // This e/E pair wraps only the no-selection branch, so keep both or neither.
                p1.e(-1941708419)
                rightTitle = if (isReassign)
                    ah.a_2.d(p1, -1941708357, R.string.btn_txt_reassign, p1)
                else
                    ah.a_2.d(p1, -1941708233, R.string.btn_txt_finalize, p1)
                p1.E()
            }

            val option = selectedOptionState.value

            val selectedOption = option?.exercises
            // When a selected option has non-null exercises, only that list counts, so an empty
            // list gives false even if workout items exist. Otherwise the workout items must be
            // non-empty and hasItems must be true.
            val dataCompleted = if (option != null && selectedOption != null) selectedOption.isNotEmpty() else WorkoutScreenStates.workoutState(exercisesState).items.isNotEmpty() && hasItems

            val enableConfirm = dataCompleted && isLoading
            val modifier = w0.h_2.a_2.v

            // The last flag word moves changed bits 0x1C00 down to 0x380 and always sets 6. For
            // example, changed 0x1C00 gives 0x386.
            SheetHeader.render(
                w.m1_2.f(modifier),
                leftTitle,
                isLoading,
                null,
                OptionsCancelClick(
                    scope,
                    selectedOptionState,
                    dayDataState,
                    listState),
                rightTitle,
                null,
                enableConfirm,
                startTime,
                endTime,
                OptionsConfirmClick(
                    isReassign,
                    navigator,
                    workoutStateHolder,
                    selectedOptionState,
                    canConfirmState,
                    isSaving, title,
                    dialogState),
                false,
                p1,
                changed shr 3 and 0x380 or 6,
                0,
                2120,
            )
        } else {
            p1.x()
        }
    }

}
