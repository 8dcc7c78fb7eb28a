/*
 * Builds the header of the finalize bottom sheet. Its labels and whether confirm is enabled depend
 * on whether an option is set in selectedOptionState. With an option, the buttons read cancel and
 * confirm; without one, they read options and finalize. The header gets two click handlers built
 * from the shared states. FinalizeCancelClick, an alias of OptionsCancelClick, gets the scope,
 * option, day data and sheet state. FinalizeConfirmClick gets the workout state holder, option,
 * confirm flag, saving flag, title and dialog state. The composable holds no state of its own; all
 * of it is passed in and shared with those handlers.
 */
package app.workout.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.workout.screens.OptionsCancelClick as FinalizeCancelClick
import com.proyecto.egosportcenter.R
import components.SheetHeader
import kotlinx.coroutines.CoroutineScope
import model.DayData
import model.DialogData
import options.SelectedOption
import state.WorkoutState
import state.WorkoutStateHolder

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FinalizeBottomSheetContent(
        startTime: Long,
        endTime: Long,
        selectedOptionState: MutableState<SelectedOption?>,
        exercisesState: State<WorkoutState>,
        scope: CoroutineScope,
        dayDataState: MutableState<DayData>,
        listState: ModalBottomSheetState,
        workoutStateHolder: WorkoutStateHolder,
        canConfirmState: MutableState<Boolean>,
        isSaving: MutableState<Boolean>,
        title: String,
        dialogState: MutableState<DialogData>,
) {
            val cancelLabel = if (selectedOptionState.value != null) {
                stringResource(R.string.btn_txt_cancel)
            } else {
                stringResource(R.string.txt_options)
            }

            val confirmLabel =
                if (selectedOptionState.value != null) stringResource(R.string.btn_txt_confirm)
                else stringResource(R.string.btn_txt_finalize)

            // An option with a non-null exercise list decides alone, so an empty list gives false
            // even if the workout has items. When no option is selected or its exercises are null,
            // the result is whether the workout state has any items.
            val dataCompleted: Boolean = selectedOptionState.value?.exercises?.let { it.isNotEmpty() }
                ?: exercisesState.value.items.isNotEmpty()

            SheetHeader(
                    Modifier.fillMaxWidth(),
                    cancelLabel,
                    false,
                    FinalizeCancelClick(
                            scope,
                            selectedOptionState,
                            dayDataState,
                            listState
                    ),
                    confirmLabel,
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
            )
}
