/*
 * Shows one workout program's details with a bottom bar for assigning it, and optionally deleting
 * it. It also shows result dialogs for success, an existing-workout conflict, errors and delete
 * confirmation. The view model's uiState stream drives loading, content, the dialog flags and the
 * deleted flag, while the delete confirmation flag lives locally. Loading starts on the ON_CREATE
 * lifecycle event and is repeated by retry and refresh. Item clicks are passed up to the caller
 * with the program id attached.
 */
package app.workout.assign

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle

import bottombars.TwoButtonBar as TwoActionButtonBar

import buttons.SingleButtonBar

import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.workout.program.WorkoutItemInProgram
import com.zalnerix.commonfunctions.composable.OnLifecycleEvent

import dialogs.ResultDialog
import dialogs.ResultDialogData

import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

import programdetail.ProgramDetailViewModel

import programui.ProgramContent

/**
 * The default view model comes from Koin, with idProgram and isAssigned as definition parameters.
 * Callers may pass their own instance instead.
 */
@Composable
fun WorkoutProgramScreen(
    idProgram: String,
    isAssigned: Boolean,
    showDelete: Boolean,
    onBackPressed: () -> Unit,
    onClickEvent: (WorkoutItemInProgram, String) -> Unit,
    onClickInWorkout: (WorkoutItemInProgram.WorkoutInProgram, String) -> Unit,
    onAssignedProgramScreen: (String) -> Unit,
    viewModel: ProgramDetailViewModel = getViewModel(parameters = { parametersOf(idProgram, isAssigned) })
) {
    // Collected as Compose state, so every change recomposes the screen. It supplies loading, the
    // program, the dialog flags, the assignment pair and the deleted flag.
    val uiState by viewModel.uiState.collectAsState()
    // Processing comes from a flow separate from uiState and only feeds ProgramContent's
    // isProcessing.
    val isProcessing by viewModel.processingState.collectAsState()
    val userSession = viewModel.userSession
    // Button colors come from the user session and are shared by both bar variants and the
    // content.
    val colorButton = userSession.buttonColor()
    val colorTextButton = userSession.buttonTextColor()
    // The delete confirmation is local remembered state, unlike the other dialogs, whose
    // visibility comes from uiState. It is lost if this composable leaves composition.
    var isShowDeleteDialog by remember { mutableStateOf(false) }
    Scaffold(
        bottomBar = {
            if (!uiState.isLoading) {
                // No bottom bar is shown while loading. When showDelete is true the bar has two
                // buttons, delete and assign; otherwise it has a single assign button.
                if (showDelete) {
                    // Delete only opens the confirmation dialog; the deletion itself happens when
                    // the user accepts.
                    TwoActionButtonBar(
                        modifier = Modifier.fillMaxWidth(),
                        subtitle = stringResource(R.string.btn_txt_delete),
                        onClickEvent = { isShowDeleteDialog = true },
                        content = stringResource(R.string.btn_txt_assign_program),
                        backgroundColor = colorButton,
                        contentColor = colorTextButton,
                        onClick = { viewModel.assignProgram() }
                    )
                } else {
                    SingleButtonBar(
                        subtitle = stringResource(R.string.btn_txt_assign_program),
                        backgroundColor = colorButton,
                        contentColor = colorTextButton,
                        onClickEvent = { viewModel.assignProgram() }
                    )
                }
            }
        }
    ) { paddingValues ->
        ProgramContent(
            modifier = Modifier.padding(paddingValues),
            program = uiState.program,
            isProcessing = isProcessing,
            isLoading = uiState.isLoading,
            timeZoneData = viewModel.settings.getTimeZoneData(),
            dateServer = viewModel.settings.getServerDate().date,
            onBackPressed = onBackPressed,
            onRetry = { viewModel.loadProgram() },
            buttonColor = colorButton,
            onRefresh = { viewModel.loadProgram() },
            onClickEvent = { item: WorkoutItemInProgram ->
                onClickEvent(item, idProgram)
            },
            onClickInWorkout = { workout: WorkoutItemInProgram.WorkoutInProgram ->
                onClickInWorkout(workout, idProgram)
            }
        )
    }
    // The pair's first value shows the dialog, and the second is handed to onAssignedProgramScreen.
    // Dialogs are dismissed before navigating.
    ResultDialog(
        uiState.assignedProgram.first,
        ResultDialogData(
            title = stringResource(R.string.txt_congratulations),
            subtitle = stringResource(R.string.txt_assigned_program),
            message = stringResource(R.string.txt_assigned_program_label),
            buttonAccept = stringResource(R.string.btn_txt_it_is_understood),
            onAccept = {
                viewModel.dismissDialogs()
                onAssignedProgramScreen(uiState.assignedProgram.second)
            }
        ),
        LevelResultScreen.SUCCESS
    )
    // Shown when assigning finds an existing workout. Yes dismisses the dialogs and then calls
    // forceAssignProgram; No only dismisses them.
    ResultDialog(
        uiState.showAlreadyHaveWorkoutDialog,
        ResultDialogData(
            title = stringResource(R.string.txt_warning),
            subtitle = stringResource(R.string.txt_already_have_a_workout),
            message = stringResource(R.string.txt_already_have_a_workout_msg),
            buttonAccept = stringResource(R.string.btn_txt_yes),
            buttonCancel = stringResource(R.string.btn_txt_no),
            onAccept = {
                viewModel.dismissDialogs()
                viewModel.forceAssignProgram()
            },
            onCancel = { viewModel.dismissDialogs() }
        ),
        LevelResultScreen.WARNING
    )
    // The try-again button only dismisses the dialog. It does not call loadProgram or
    // assignProgram itself.
    ResultDialog(
        uiState.showErrorDialog,
        ResultDialogData(
            title = stringResource(R.string.txt_ops),
            subtitle = stringResource(R.string.txt_something_didnt_go_well),
            message = stringResource(R.string.msg_impossible_to_perform_the_action),
            note = stringResource(R.string.msg_remember_connection_status),
            buttonAccept = stringResource(R.string.btn_txt_try_again),
            onAccept = { viewModel.dismissDialogs() }
        ),
        LevelResultScreen.ERROR
    )
    // Accepting hides the dialog locally before calling deleteProgram with this screen's
    // idProgram. Cancel only hides it.
    ResultDialog(
        isShowDeleteDialog,
        ResultDialogData(
            title = stringResource(R.string.txt_warning),
            subtitle = stringResource(R.string.txt_myworkout_detete_title),
            message = stringResource(R.string.txt_myworkout_detete_des),
            buttonAccept = stringResource(R.string.btn_txt_yes),
            buttonCancel = stringResource(R.string.btn_txt_no),
            onAccept = {
                isShowDeleteDialog = false
                viewModel.deleteProgram(idProgram)
            },
            onCancel = { isShowDeleteDialog = false }
        ),
        LevelResultScreen.WARNING
    )
    // Checked during composition: once uiState reports the program deleted, the view model's
    // dialogs are dismissed and then back navigation runs.
    if (uiState.isDeleted) {
        viewModel.dismissDialogs()
        onBackPressed()
    }
    // Only ON_CREATE triggers a load. Later lifecycle events such as resume do not reload, so
    // refresh and retry handle reloading.
    OnLifecycleEvent { event: Lifecycle.Event ->
        if (event == Lifecycle.Event.ON_CREATE) {
            viewModel.loadProgram()
        }
    }
}
