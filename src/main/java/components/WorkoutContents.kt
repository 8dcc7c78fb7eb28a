package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import buttons.Button
import coil.compose.AsyncImage
import com.proyecto.egosportcenter.R
import model.ExerciseUi
import model.WorkoutUi
import repository.RegionalConfiguration
import theme.bodyTextStyle
import theme.subtitleTextStyle

/** "3 x 10 · 40 kg": series x repetitions and the weight in the user's unit. */
fun exerciseSummary(exercise: ExerciseUi, regional: RegionalConfiguration): String =
    "${exercise.series} x ${exercise.repetitions}" +
        exercise.weight?.let { " · ${it.toString().removeSuffix(".0")} ${regional.weightUnit}" }.orEmpty()

/** An exercise: picture, series, description and, unless [isEmailVisitor], the button to its history. */
@Composable
fun ExerciseDetailContent(
    onBackClick: () -> Unit,
    isEmailVisitor: Boolean,
    primaryColor: Color,
    exerciseUi: ExerciseUi,
    regionalConfiguration: RegionalConfiguration,
    suscribeToExercise: () -> Unit,
) = Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
    IconTextBarWithWaveAndBackButton(TopBarData(exerciseUi.name.orEmpty(), true, onBackClick, primaryColor))
    exerciseUi.image?.let {
        AsyncImage(it, exerciseUi.name, Modifier.fillMaxWidth().height(200.dp), contentScale = ContentScale.Crop)
    }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(exerciseSummary(exerciseUi, regionalConfiguration), style = subtitleTextStyle())
        exerciseUi.description?.let { Text(it, style = bodyTextStyle()) }
        if (!isEmailVisitor) {
            Button(Modifier, stringResource(R.string.btn_txt_exercise_history), Color.White, primaryColor, true, suscribeToExercise)
        }
    }
}

/** A workout: name, favourite mark, description and its exercises; a tap on one calls [onClickExercise]. */
@Composable
fun WorkoutDetailContent(
    onBackClick: () -> Unit,
    primaryColor: Color,
    secondaryColor: Color,
    colorHex: String,
    isMarkAsFavoriteActive: Boolean,
    isLoading: Boolean,
    regionalConfiguration: RegionalConfiguration,
    workoutUi: WorkoutUi?,
    hasPendingRequest: Boolean,
    onClickMarkAsFavorite: () -> Unit,
    onClickExercise: (ExerciseUi) -> Unit,
    onClickWorkoutInfoLink: () -> Unit,
    onClickNavToLevelsDescription: () -> Unit,
    onNavToSubscriptions: () -> Unit,
) = LazyColumn(Modifier.fillMaxSize()) {
    item {
        Row(Modifier.background(primaryColor), verticalAlignment = Alignment.CenterVertically) {
            IconTextBarWithWaveAndBackButton(TopBarData(workoutUi?.name.orEmpty(), true, onBackClick, primaryColor), Modifier.weight(1f))
            IconButton(onClickMarkAsFavorite, enabled = !hasPendingRequest) {
                Icon(
                    if (isMarkAsFavoriteActive) Icons.Filled.Star else Icons.Filled.StarBorder,
                    stringResource(R.string.txt_favourite), tint = secondaryColor,
                )
            }
        }
        if (isLoading) ProgressIndicatorLoading(Modifier.padding(32.dp), primaryColor)
        workoutUi?.description?.let { Text(it, Modifier.padding(16.dp), style = bodyTextStyle()) }
    }
    items(workoutUi?.exercises.orEmpty()) { exercise ->
        Column(Modifier.fillMaxWidth().clickable { onClickExercise(exercise) }.padding(16.dp, 8.dp)) {
            Text(exercise.name.orEmpty(), style = subtitleTextStyle())
            Text(exerciseSummary(exercise, regionalConfiguration), style = bodyTextStyle())
        }
    }
}
