/*
 * Draws one detail row of a booked activity: an icon chosen by the info type, with the value text
 * beside it.
 */
package detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import info.ActivityInfoType
import theme.bodyTextStyle

/** One detail of a booked activity: the icon of its [type] and its [value]. */
@Composable
fun ActivityInfoRow(modifier: Modifier, type: ActivityInfoType, value: String) {
    // The when has no else branch, so a new ActivityInfoType value will not compile until it gets
    // an icon here.
    val icon = when (type) {
        ActivityInfoType.DATE -> Icons.Filled.DateRange
        ActivityInfoType.HOUR -> Icons.Filled.Schedule
        ActivityInfoType.DURATION -> Icons.Filled.Timer
    }
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The accessibility label is the enum name in lower case, e.g. DURATION becomes duration.
        Icon(icon, contentDescription = type.name.lowercase())
        Text(text = value, modifier = Modifier.padding(start = 8.dp), style = bodyTextStyle())
    }
}
