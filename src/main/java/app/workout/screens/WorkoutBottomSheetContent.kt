/*
 * Builds the bottom-sheet header for the workout screen, which also reacts to reassignment and
 * loading. The labels follow the selected option first; only with no option does isReassign pick
 * between reassign and finalize. Confirm is enabled from the option's exercises, or from the
 * workout items together with hasItems, and is then gated by isLoading. Clicks go to
 * OptionsCancelClick and OptionsConfirmClick, which receive the shared states and, for confirm,
 * isReassign and the navigator.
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
import com.proyecto.egosportcenter.R
import components.SheetHeader
import kotlinx.coroutines.CoroutineScope
import model.DayData
import model.DialogData
import navigation.Navigator
import options.SelectedOption
import state.WorkoutState
import state.WorkoutStateHolder

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WorkoutBottomSheetContent(
    isReassign: Boolean,
    hasItems: Boolean,
    isLoading: Boolean,
    startTime: Long,
    endTime: Long,
    selectedOptionState: MutableState<SelectedOption?>,
    exercisesState: State<WorkoutState>,
    scope: CoroutineScope,
    dayDataState: MutableState<DayData>,
    listState: ModalBottomSheetState,
    navigator: Navigator,
    workoutStateHolder: WorkoutStateHolder,
    canConfirmState: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    title: String,
    dialogState: MutableState<DialogData>,
) {
            val leftTitle = if (selectedOptionState.value != null)
                stringResource(R.string.btn_txt_cancel)
            else
                stringResource(R.string.txt_options)
            val rightTitle: String
            if (selectedOptionState.value != null) {
                rightTitle = stringResource(R.string.btn_txt_confirm)
            } else {
                rightTitle = if (isReassign)
                    stringResource(R.string.btn_txt_reassign)
                else
                    stringResource(R.string.btn_txt_finalize)
            }

            val option = selectedOptionState.value

            val optionExercises = option?.exercises
            // With an option whose exercises are non-null, only that list counts and hasItems is
            // ignored. Otherwise the workout state must have items and hasItems must be true. For
            // example, no option, three workout items and hasItems false gives false.
            val dataCompleted = if (option != null && optionExercises != null) optionExercises.isNotEmpty() else exercisesState.value.items.isNotEmpty() && hasItems

            // Nothing can be confirmed while loading.
            val enableConfirm = dataCompleted && !isLoading
            val modifier = Modifier

            // isLoading goes in the third position, where FinalizeBottomSheetContent passes a
            // constant false.
            SheetHeader(
                modifier.fillMaxWidth(),
                leftTitle,
                isLoading,
                OptionsCancelClick(
                    scope,
                    selectedOptionState,
                    dayDataState,
                    listState),
                rightTitle,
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
            )
}
