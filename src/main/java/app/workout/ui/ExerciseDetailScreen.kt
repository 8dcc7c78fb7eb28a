/*
 * Shows the detail content for one exercise, with the primary color and regional configuration
 * taken from SettingsRepository, which Koin supplies by default. The subscribe action becomes a
 * call to onClickNavToHistorical, and the visitor flag is always passed as false.
 */
package app.workout.ui

import androidx.compose.runtime.Composable
import repository.SettingsRepository
import org.koin.androidx.compose.get
import model.ExerciseUi
import components.ExerciseDetailContent

@Composable
fun ExerciseDetailScreen(
    onBackClick: () -> Unit,
    exerciseUi: ExerciseUi,
    settingsRepository: SettingsRepository = get(),
    onClickNavToHistorical: (exerciseId: String, exerciseName: String) -> Unit,
) {
    ExerciseDetailContent(
        onBackClick = onBackClick,
        isEmailVisitor = false,
        primaryColor = settingsRepository.colors.primaryColor(),
        exerciseUi = exerciseUi,
        regionalConfiguration = settingsRepository.getRegionalConfiguration(),
        suscribeToExercise = {
            onClickNavToHistorical(
                exerciseUi.id.toString(),
                exerciseUi.name ?: ""
            )
        }
    )
}
