/*
 * Builds the lazy-list row for one reward-history entry: it formats the points and the date, picks
 * an icon and passes everything to RewardHistoryItem. Points above zero gain a plus sign, so 50
 * becomes a plus before the formatted 50, while 0 and negatives stay as formatted. A non-blank
 * user gets the trainer icon, and a null or blank user gets the mobile icon.
 */
package app.rewards.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.uimodel.rewards.RewardHistory
import components.RewardHistoryItem
import utils.ServerDateFormatter

/**
 * The index must lie within histories, since it is read with histories[index].
 */
fun RewardHistoryItemContent(
    histories: List<RewardHistory>,
    pattern: String,
    timeZoneData: TimeZoneData,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val invitationHistory = histories[index]
    val points = stringResource(id = R.string.txt_points_count, invitationHistory.points)
    val date = ServerDateFormatter.format(
        invitationHistory.date,
        pattern,
        timeZoneData.timeZoneByIana
    )
    val formattedPoints =
        if (invitationHistory.points > 0) "+$points" else points
    val isAdministrator = invitationHistory.user.isNullOrBlank().not()
    val icon = if (isAdministrator)
        R.drawable.ic_trainer
    else
        R.drawable.ic_mobile
    RewardHistoryItem(
        title = invitationHistory.title,
        subtitle = date,
        points = formattedPoints,
        description = invitationHistory.description,
        user = invitationHistory.user,
        icon = painterResource(id = icon),
    )
}
