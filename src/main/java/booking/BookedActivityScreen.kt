/*
 * Renders a scrollable detail screen for one booked activity: a toolbar, a header image, the
 * activity name, a card with date, start time and duration, and then a two-tab section. Its only
 * local state is the selected tab index. TabsRow changes that index through its callback, and the
 * index decides which section is drawn below the tabs. Going back is left to the caller through
 * closeActivity, which is handed to the toolbar.
 */
package booking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.training.BookedActivity

import detail.ActivityInfoRow

import info.ActivityInfoType

import theme.bodyTextStyle
import theme.captionTextStyle
import theme.headerTextStyle
import theme.subtitleTextStyle
import theme.titleTextStyle

import components.Separator as DividerLine
import widgets.InputTextField
import widgets.TabsRow
import widgets.Toolbar
import widgets.ToolbarData

/**
 * The id parameter is used as a string resource id for the card heading, so it must point to an
 * existing string resource. tabColor is passed unchanged to TabsRow as the selected-tab colour.
 */
@Composable
fun BookedActivityContent(
    id: Int,
    bookedActivity: BookedActivity,
    tabColor: Long,
    secondaryColor: Long,
    closeActivity: () -> Unit
) {
    // Starts at 0, so the screen opens on the observations tab. Plain remember keeps the value
    // across recompositions but not across configuration changes.
    var indexIconTab by remember { mutableStateOf(0) }
    // The whole screen scrolls as one column. Children must not add unbounded vertical scrolling
    // of their own inside it.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(colorResource(R.color.white))
            .verticalScroll(rememberScrollState())
    ) {
        // Toolbar
        Toolbar(
            toolbarData = ToolbarData(
                titleToolbar = stringResource(R.string.txt_details),
                iconBack = true,
                closeActivity = closeActivity,
                startIcon = colorResource(R.color.white)
            )
        )
        // Coil loads activityPhoto asynchronously. Crop fills the full width at 204 dp high and
        // trims whatever overflows.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(bookedActivity.activityPhoto)
                .build(),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth()
                .height(204.dp),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Details
        Text(
            text = bookedActivity.activityName,
            modifier = Modifier.padding(start = 16.dp, bottom = 32.dp),
            style = titleTextStyle()
        )
        // Padding comes before clip, so the 16 dp margin stays outside the rounded area. The gray
        // background is drawn after the clip, so it follows the 4 dp corners.
        Card(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.gray))
        ) {
            // Paints the same gray in a rectangle and adds the 16 dp inner padding. The card's
            // clip still rounds the outer corners.
            Column(
                modifier = Modifier.background(colorResource(R.color.gray), RectangleShape)
                    .padding(16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(id),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = subtitleTextStyle()
                    )
                }
                DividerLine()
                // Each info row is spaced 8 dp from the one above it.
                ActivityInfoRow(Modifier.padding(top = 8.dp), ActivityInfoType.DATE, bookedActivity.dateProgram)
                ActivityInfoRow(Modifier.padding(top = 8.dp), ActivityInfoType.HOUR, bookedActivity.timeStart)
                // The duration is shown in minutes with a suffix, so a duration of 45 renders as
                // "45 min".
                ActivityInfoRow(
                    Modifier.padding(top = 8.dp),
                    ActivityInfoType.DURATION,
                    "${bookedActivity.duration} min"
                )
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The list order fixes the indices: 0 is observations and 1 is details. Selecting a tab
        // writes its index into indexIconTab, which triggers recomposition and a switch of the
        // section below.
        TabsRow(
            tabs = listOf(
                Pair(stringResource(R.string.txt_observations_label), true),
                Pair(stringResource(R.string.txt_details), true)
            ),
            selectedIndex = indexIconTab,
            selectedColor = tabColor,
            onTabSelected = { indexIconTab = it }
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Only index 0 shows the note section; any other value falls through to the details
        // section.
        if (indexIconTab == 0) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(
                    text = stringResource(R.string.txt_your_note),
                    style = headerTextStyle()
                )
                // Note input; the entered text is not kept
                InputTextField(
                    Modifier.padding(top = 16.dp)
                        .fillMaxWidth(),
                    "",
                    true,
                    singleLine = false,
                    onValueChange = {}
                )
                Row(
                    modifier = Modifier.padding(top = 8.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.txt_max_characters_observations),
                        modifier = Modifier.padding(start = 8.dp),
                        style = captionTextStyle()
                    )
                    // The weighted spacer takes up the remaining width, which keeps the caption
                    // pinned to the start of the row.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        } else {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(
                    text = stringResource(R.string.txt_details),
                    style = headerTextStyle()
                )
                // This text is always a fixed resource string and is never taken from
                // bookedActivity.
                Text(
                    text = stringResource(R.string.txt_activity_not_description),
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = 24.dp),
                    style = bodyTextStyle()
                )
            }
        }
        // The bottom spacer lets the last section scroll clear of the screen edge.
        Spacer(modifier = Modifier.height(48.dp))
    }
}
