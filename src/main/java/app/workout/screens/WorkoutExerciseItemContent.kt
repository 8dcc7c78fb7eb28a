/*
 * Shows the selected workout item under a bold label as a highlighted, non-clickable card. The
 * theme colour and regional settings come from the SettingsRepository passed in as viewModel. The
 * item's type and series count choose a singular or plural series or lap label. That label is
 * joined with the item's measurement description to form the card's subtitle.
 */
package app.workout.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.settings.SettingsRepository
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.workout.workoutlist.WorkoutExerciseItem
import com.zalnerix.common.entities.uimodel.workout.workoutlist.WorkoutItemType
import theme.labelTextStyle

@Composable
fun WorkoutExerciseItemContent(selectedExercise: WorkoutExerciseItem, viewModel: SettingsRepository) {
    // Bottom padding is zero, so whatever follows this column supplies its own spacing.
    Column(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 0.dp
            )
    ) {
        Text(
            text = stringLocalized(res = R.string.txt_exercise_selected_label),
            fontWeight = FontWeight.SemiBold,
            style = labelTextStyle()
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The measurement description depends on regional settings and may be blank. Its blankness
        // decides whether a separator appears in the subtitle.
        val regionalConfigurationSettings = viewModel.getRegionalConfigurationSettings()
        val measurementsDescription = selectedExercise
            .measurementsDescription(regionalConfigurationSettings)
        // A missing thumbnail falls back to a fixed placeholder image URL, and a null title
        // becomes an empty string. The empty onClickItem together with isBorderSelectedItem makes
        // this a display-only card highlighted as the selection.
        WorkoutExerciseCard(
            backgroundColor = viewModel.themeColors.primaryColor(),
            isFavorite = false,
            image = selectedExercise.imageThumbnail
                ?: "https://cdn.example/tasks/no-photo.jpg",
            title = selectedExercise.title.orEmpty(),
            descriptionType = "%s ${if (measurementsDescription.isNotBlank()) " | " else ""} %s".format(
                stringLocalized(
                    res = if (selectedExercise.type == WorkoutItemType.EXERCISE) {
                        // The label receives the series count as its format argument. For example,
                        // 3 series with the description "10 reps" produce the subtitle "<plural
                        // label>  |  10 reps". With a blank description the template becomes
                        // "<label>  " and trim() removes the trailing spaces. A count of 0 or 1
                        // uses the singular label.
                        if (selectedExercise.series.size > 1) R.string.txt_series_plural_label else R.string.txt_series_singular_label
                    } else {
                        // Any type other than EXERCISE is labelled in laps, using the same rule
                        // that only a count above 1 is plural.
                        if (selectedExercise.series.size > 1) R.string.txt_laps_label else R.string.txt_lap_singular_label
                    },
                    selectedExercise.series.size
                ),
                measurementsDescription
            ).trim(),
            onClickItem = {},
            isBorderSelectedItem = true,
            modeExerciseCard = selectedExercise.type
        )
    }
}
