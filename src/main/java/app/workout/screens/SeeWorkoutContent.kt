/*
 * Builds the workout detail screen from the view model's collected UI state and the settings
 * repository's regional settings and primary colour, passing them with the navigation callbacks
 * into the detail content inside a Scaffold. Three result dialogs are layered on top, and each is
 * shown by its own flag in that state. Every dialog button calls dismissDialogs first and then
 * does its own follow-up: it forwards the assigned id, confirms the assignment or retries it. The
 * view model therefore owns all dialog visibility, and this composable only turns state flags into
 * dialogs and button presses into view-model calls.
 */
package app.workout.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.workout.viewmodel.SeeWorkoutViewModel
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import dialogs.ResultDialog as DialogWarning
import model.ExerciseUi
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen to see a workout and assign it, with the dialogs for the result of the assignment.
 *
 * @param workoutTemplateId Id of the workout you're going to see.
 * @param onBackClick Action to move back to the previous route.
 */
@Composable
fun SeeWorkoutScreen(
    onBackClick: () -> Unit,
    onClickNavToHistorical: (String, String) -> Unit,
    workoutTemplateId: String,
    exerciseUi: ExerciseUi,
    viewModel: SeeWorkoutViewModel = getViewModel(parameters = { parametersOf(workoutTemplateId) }),
    onActionAssignedWorkoutSuccess: (idMember: String) -> Unit
) {
    // Collecting the flow as Compose state recomposes the screen whenever progress, a dialog flag
    // or the assigned id changes, so the dialogs below appear and disappear without extra wiring.
    val uiState by viewModel.uiState.collectAsState()
    val settingsRepository = viewModel.settingsRepository
    // Settings and colours are read on every recomposition and handed down to the detail content,
    // not cached here.
    val regionalConfigurationSettings = settingsRepository.getRegionalConfigurationSettings()
    val themeColors = settingsRepository.themeColors
    val mainColor = themeColors.primaryColor()
    themeColors.secondaryColor()
    // The Scaffold's inner padding is passed down as a modifier so that the content respects the
    // scaffold's insets.
    Scaffold { paddingValues ->
        MainSeeWorkoutScreen(
            onBackClick,
            uiState.progress,
            mainColor,
            exerciseUi,
            regionalConfigurationSettings,
            HistoricalNavigationAction(onClickNavToHistorical, exerciseUi),
            Modifier.padding(paddingValues)
        )
    }
    // The success dialog follows showSuccessDialog. The delegated uiState is read when the button
    // is pressed, after dismissDialogs has run, so the id check uses whatever state is current at
    // that moment.
    DialogWarning(
        uiState.showSuccessDialog,
        DialogWarningContent(
            title = stringLocalized(res = R.string.txt_congratulations),
            subtitle = stringLocalized(res = R.string.txt_workout_assigned),
            message = stringLocalized(res = R.string.txt_msg_workout_assigned),
            confirmText = stringLocalized(res = R.string.btn_txt_it_is_understood),
            onConfirm = {
                viewModel.dismissDialogs()
                val assignedId = uiState.assignedId
                if (assignedId != null) {
                    // The caller is notified only when an assigned id exists; a null id just
                    // closes the dialog without navigating.
                    onActionAssignedWorkoutSuccess.invoke(assignedId)
                }
            }
        ),
        LevelResultScreen.SUCCESS
    )
    // The warning dialog follows showAlreadyHaveWorkoutDialog. "Yes" dismisses and then calls
    // confirmAssignWorkout, while "No" only dismisses, so the assignment goes ahead only on
    // explicit confirmation.
    DialogWarning(
        uiState.showAlreadyHaveWorkoutDialog,
        DialogWarningContent(
            title = stringLocalized(res = R.string.txt_warning),
            subtitle = stringLocalized(res = R.string.txt_already_have_a_workout),
            message = stringLocalized(res = R.string.txt_already_have_a_workout_msg),
            confirmText = stringLocalized(res = R.string.btn_txt_yes),
            cancelText = stringLocalized(res = R.string.btn_txt_no),
            onConfirm = {
                viewModel.dismissDialogs()
                viewModel.confirmAssignWorkout()
            },
            onCancel = { viewModel.dismissDialogs() }
        ),
        LevelResultScreen.WARNING
    )
    // The error dialog follows showErrorDialog and defines only a confirm action, which dismisses
    // and then calls retryAssignWorkout, so another attempt is made straight from the dialog.
    DialogWarning(
        uiState.showErrorDialog,
        DialogWarningContent(
            title = stringLocalized(res = R.string.txt_ops),
            subtitle = stringLocalized(res = R.string.txt_something_didnt_go_well),
            message = stringLocalized(res = R.string.msg_impossible_to_perform_the_action),
            footnote = stringLocalized(res = R.string.msg_remember_connection_status),
            confirmText = stringLocalized(res = R.string.btn_txt_try_again),
            onConfirm = {
                viewModel.dismissDialogs()
                viewModel.retryAssignWorkout()
            }
        ),
        LevelResultScreen.ERROR
    )
}
