package app.workout.screens

import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalnerix.common.entities.uimodel.workout.workoutlist.WorkoutItemType
import components.ExerciseDetailContent
import components.ProgressIndicatorLoading
import dialogs.ResultDialogData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.DayData
import model.DialogData
import model.ExerciseUi
import navigation.Navigator
import options.SelectedOption
import repository.RegionalConfiguration
import state.WorkoutStateHolder
import theme.bodyTextStyle
import theme.subtitleTextStyle

/** A string resource, formatted with [formatArgs]. */
@Composable
fun stringLocalized(res: Int, vararg formatArgs: Any): String = stringResource(res, *formatArgs)

/** Logs the stack trace at debug level. */
fun Throwable.printStackTraceDebug(tag: String?) {
    Log.d(tag ?: "workout", message, this)
}

/** How a session's timer runs; [value] is the stored number. */
enum class TimerMode(val value: Int) { CHRONOMETER(0), COUNTDOWN(1) }

/** A warning dialog's texts and actions: the [ResultDialogData] of `dialogs.ResultDialog` under the names the workout screens use. */
fun DialogWarningContent(
    title: String,
    subtitle: String,
    message: String,
    footnote: String? = null,
    confirmText: String,
    cancelText: String? = null,
    onConfirm: () -> Unit,
    onCancel: (() -> Unit)? = null,
) = ResultDialogData(title, subtitle, message, footnote, confirmText, cancelText, onConfirm, onCancel)

/** Opens the exercise's history with its id and name (an empty name when it has none). */
class HistoricalNavigationAction(
    private val onClickNavToHistorical: (String, String) -> Unit,
    private val exerciseUi: ExerciseUi,
) : () -> Unit {
    override fun invoke() = onClickNavToHistorical(exerciseUi.id.toString(), exerciseUi.name ?: "")
}

/** The exercise of a workout being seen, with a spinner while [progress]. */
@Composable
fun MainSeeWorkoutScreen(
    onBackClick: () -> Unit,
    progress: Boolean,
    mainColor: Color,
    exerciseUi: ExerciseUi,
    regionalConfigurationSettings: RegionalConfiguration,
    onNavToHistorical: () -> Unit,
    modifier: Modifier,
) = Box(modifier.fillMaxSize()) {
    ExerciseDetailContent(onBackClick, false, mainColor, exerciseUi, regionalConfigurationSettings, onNavToHistorical)
    if (progress) ProgressIndicatorLoading(Modifier.align(Alignment.Center), mainColor)
}

/** An exercise (or circuit) card: picture, title, description, a favourite star, bordered in [backgroundColor] when selected. */
@Composable
fun WorkoutExerciseCard(
    backgroundColor: Color,
    isFavorite: Boolean,
    image: String,
    title: String,
    descriptionType: String,
    onClickItem: () -> Unit,
    isBorderSelectedItem: Boolean,
    modeExerciseCard: WorkoutItemType,
) {
    val border = if (isBorderSelectedItem) Modifier.border(2.dp, backgroundColor, RoundedCornerShape(8.dp)) else Modifier
    Row(Modifier.fillMaxWidth().then(border).clickable(onClick = onClickItem).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(image, title, Modifier.size(56.dp), contentScale = ContentScale.Crop)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title, style = subtitleTextStyle())
            Text(descriptionType, style = bodyTextStyle())
        }
        if (isFavorite) Icon(Icons.Filled.Star, null, tint = backgroundColor)
        Icon(if (modeExerciseCard == WorkoutItemType.EXERCISE) Icons.Filled.FitnessCenter else Icons.Filled.Loop, null, tint = backgroundColor)
    }
}

/** Left action of a session sheet: Cancel drops the picked option and its day; Options opens the options sheet. */
@OptIn(ExperimentalMaterialApi::class)
class OptionsCancelClick(
    private val scope: CoroutineScope,
    private val selectedOptionState: MutableState<SelectedOption?>,
    private val dayDataState: MutableState<DayData>,
    private val listState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        if (selectedOptionState.value != null) {
            selectedOptionState.value = null
            dayDataState.value = DayData()
        } else {
            scope.launch { listState.show() }
        }
    }
}

/**
 * Right action of a session sheet: Confirm applies the picked option's exercises; Reassign hands the workout to
 * [navigator]; Finalize starts saving and shows the dialog titled [title].
 */
class OptionsConfirmClick(
    private val isReassign: Boolean,
    private val navigator: Navigator?,
    private val workoutStateHolder: WorkoutStateHolder,
    private val selectedOptionState: MutableState<SelectedOption?>,
    private val canConfirmState: MutableState<Boolean>,
    private val isSaving: MutableState<Boolean>,
    private val title: String,
    private val dialogState: MutableState<DialogData>,
) : () -> Unit {
    override fun invoke() {
        val option = selectedOptionState.value
        when {
            option != null -> {
                workoutStateHolder.apply(option)
                selectedOptionState.value = null
                canConfirmState.value = true
            }
            isReassign -> navigator?.reassign(workoutStateHolder.state.value)
            else -> {
                isSaving.value = true
                dialogState.value = DialogData(true, title)
            }
        }
    }
}

/** [OptionsConfirmClick] of the finalize sheet, which has no reassign. */
fun FinalizeConfirmClick(
    workoutStateHolder: WorkoutStateHolder,
    selectedOptionState: MutableState<SelectedOption?>,
    canConfirmState: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    title: String,
    dialogState: MutableState<DialogData>,
) = OptionsConfirmClick(false, null, workoutStateHolder, selectedOptionState, canConfirmState, isSaving, title, dialogState)
