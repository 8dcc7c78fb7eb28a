/*
 * Draws a program screen as one lazy list: a top bar, then a retry button or the description, then
 * for each week a header and one clickable entry per day listing its workouts. The current week is
 * worked out from the start date and the server date in the user's zone. A pull-refresh indicator
 * and a centred busy indicator sit over the list.
 */
package programui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import buttons.Button
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.uimodel.workout.program.WorkoutItemInProgram
import components.IconTextBarWithWaveAndBackButton
import components.ProgressIndicatorLoading
import components.TopBarData
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import programdetail.Program
import theme.bodyTextStyle
import theme.subtitleTextStyle
import theme.titleTextStyle
import utils.ServerDateFormatter

/** The week of an assigned program that [dateServer] falls in, counted in the user's zone; null without a start. */
private fun currentWeek(start: String?, dateServer: String, zone: TimeZoneData): Int? = start?.let {
    // Any failure to format or parse either date makes the week null, so no header is marked as
    // the current week.
    runCatching {
        // Both dates are formatted as yyyy-MM-dd in the zone's IANA id and then parsed. Days 0 to
        // 6 after the start are week 1, and day 13 is week 2. Integer division truncates toward
        // zero, so 3 days before the start still counts as week 1 and 7 days before counts as week
        // 0.
        val day = { date: String -> LocalDate.parse(ServerDateFormatter.format(date, "yyyy-MM-dd", zone.timeZoneByIana)) }
        (ChronoUnit.DAYS.between(day(it), day(dateServer)) / 7 + 1).toInt()
    }.getOrNull()
}

/**
 * A program's weeks, days and workouts; the current week is marked on an assigned program. A tap on a day calls
 * [onClickEvent], on a workout [onClickInWorkout]. Pulling down calls [onRefresh]; with no program, Try again [onRetry].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProgramContent(
    modifier: Modifier,
    program: Program?,
    isProcessing: Boolean,
    isLoading: Boolean,
    timeZoneData: TimeZoneData,
    dateServer: String,
    onBackPressed: () -> Unit,
    onRetry: () -> Unit,
    buttonColor: Color,
    onRefresh: () -> Unit,
    onClickEvent: (WorkoutItemInProgram) -> Unit,
    onClickInWorkout: (WorkoutItemInProgram.WorkoutInProgram) -> Unit,
) {
    val refresh = rememberPullRefreshState(isLoading, onRefresh)
    // Recomputed on each recomposition; it is null when there is no program or no start date, and
    // then every week gets the plain number title.
    val current = currentWeek(program?.startDate, dateServer, timeZoneData)
    Box(modifier.fillMaxSize().pullRefresh(refresh)) {
        LazyColumn(Modifier.fillMaxSize()) {
            item { IconTextBarWithWaveAndBackButton(TopBarData(program?.name.orEmpty(), true, onBackPressed, buttonColor)) }
            // The retry button appears only once loading has finished without a program.
            if (program == null && !isLoading) {
                item { Button(Modifier.padding(16.dp), stringResource(R.string.btn_txt_try_again), Color.White, buttonColor, true, onRetry) }
            }
            program?.description?.let { item { Text(it, Modifier.padding(16.dp), style = bodyTextStyle()) } }
            // Weeks are flattened into the single list: a header item, then one item per day.
            program?.weeks.orEmpty().forEach { week ->
                item {
                    val title = if (week.week == current) R.string.txt_week_current else R.string.txt_week_number
                    Text(stringResource(title, week.week), Modifier.padding(16.dp, 8.dp), style = titleTextStyle())
                }
                items(week.days) { day ->
                    Column(Modifier.fillMaxWidth().clickable { onClickEvent(day) }.padding(16.dp, 8.dp)) {
                        Text(day.name, style = subtitleTextStyle())
                        // Each workout name has its own clickable inside the day's clickable. A
                        // tap on a name runs onClickInWorkout, and a tap anywhere else in the day
                        // runs onClickEvent.
                        day.workouts.forEach { workout ->
                            Text(
                                workout.name, Modifier.fillMaxWidth().clickable { onClickInWorkout(workout) }.padding(vertical = 8.dp),
                                color = buttonColor, style = bodyTextStyle(),
                            )
                        }
                    }
                }
            }
        }
        // Drawn after the list so it sits on top of it; it follows isLoading, as the refresh state
        // does.
        PullRefreshIndicator(isLoading, refresh, Modifier.align(Alignment.TopCenter))
        if (isProcessing) ProgressIndicatorLoading(Modifier.align(Alignment.Center), buttonColor)
    }
}
