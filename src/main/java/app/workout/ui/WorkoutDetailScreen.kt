/*
 * Renders a workout's detail from WorkoutDetailViewModel state and shows an error result screen
 * whenever that state reports an error. Koin builds the view model with workoutId as its
 * parameter, and colors and regional configuration come from the view model's settings repository.
 * Exercise taps are passed to onClickDetails. The favorite, info link, levels and subscription
 * callbacks do nothing here, and hasPendingRequest is fixed to false.
 */
package app.workout.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import widgets.ResultScreen
import widgets.ResultScreenParams
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import workout.WorkoutDetailViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import repository.SettingsRepository
import model.ExerciseUi
import components.WorkoutDetailContent

@Composable
fun WorkoutDetailScreen(
    workoutId: String,
    onBackClick: () -> Unit,
    viewModel: WorkoutDetailViewModel = koinViewModel { parametersOf(workoutId) },
    onClickDetails: (ExerciseUi) -> Unit
) {
    // collectAsState recomposes this screen on every uiState emission, and isLoading, workout and
    // isError are all read from that one snapshot.
    val uiState by viewModel.uiState.collectAsState()

    val settingsRepository: SettingsRepository = viewModel.settingsRepository
    val primaryColor = settingsRepository.colors.primaryColor()
    val secondaryColor = settingsRepository.colors.secondaryColor()
    val colorHex: String = settingsRepository.colors.colorHex()
    // Before a workout has loaded, workout is null and the favorite marker shows as inactive.
    val isFavoriteActive = uiState.workout?.isFavorite ?: false

    WorkoutDetailContent(
        onBackClick = onBackClick,
        primaryColor = primaryColor,
        secondaryColor = secondaryColor,
        colorHex = colorHex,
        isMarkAsFavoriteActive = isFavoriteActive,
        isLoading = uiState.isLoading,
        regionalConfiguration = settingsRepository.getRegionalConfiguration(),
        workoutUi = uiState.workout,
        hasPendingRequest = false,
        onClickMarkAsFavorite = {},
        onClickExercise = onClickDetails,
        onClickWorkoutInfoLink = {},
        onClickNavToLevelsDescription = {},
        onNavToSubscriptions = {}
    )

    // Visibility follows uiState.isError alone. Back, cancel and background clicks reuse
    // onBackClick, so dismissing the error leaves the screen rather than hiding the overlay.
    ResultScreen(
        isVisible = uiState.isError,
        errorScreenParams = ResultScreenParams(
            title = stringResource(R.string.txt_ops),
            desc = stringResource(R.string.txt_something_didnt_go_well),
            msgByError = stringResource(R.string.msg_impossible_to_perform_the_action),
            warningDesc = stringResource(R.string.msg_remember_connection_status),
            btnLabelRetry = stringResource(R.string.btn_txt_try_again),
            onClickPositiveButton = {
                viewModel.viewModelScope.launch {
                    // reload runs in a coroutine in the view model's scope, so a retry continues
                    // even if this composable leaves the composition, and it ends only when the
                    // view model is cleared.
                    viewModel.reload()
                }
            },
            onClickBackOrCancelButton = onBackClick,
            clickableBackgroundAction = true
        ),
        screenLevel = LevelResultScreen.ERROR
    )
}
