/*
 * Shows the title bar for the workouts lists, titled workouts list or my workouts according to
 * isWorkoutsList. onClick and the white color resource are handed to the bar data next to a
 * constant true.
 */
package app.workout.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.proyecto.egosportcenter.R
import components.IconTextBarWithWaveAndBackButton as ScreenTitle
import components.TopBarData as ScreenTitleItem

/** Header item of the workouts lists. */
@Composable
fun WorkoutsListHeaderItem(
    isWorkoutsList: Boolean,
    onClick: () -> Unit,
) {
        val name = stringResource(
            if (isWorkoutsList) R.string.txt_workouts_list else R.string.txt_my_workouts,
        )
        val textColor = colorResource(R.color.white)
        ScreenTitle(
            ScreenTitleItem(
                name,
                true,
                onClick,
                textColor,
            ),
        )
}
