package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import theme.headerTextStyle
import theme.titleTextStyle

/** Black or white, whichever reads on [background]. */
fun readableOn(background: Color): Color = if (background.luminance() > 0.5f) Color.Black else Color.White

/** A top bar: optional back arrow and a title, in [contentColor] on [backgroundColor]. */
@Composable
fun TitleBar(
    title: String,
    showBack: Boolean,
    onBack: () -> Unit,
    backgroundColor: Color,
    contentColor: Color = readableOn(backgroundColor),
    modifier: Modifier = Modifier,
) {
    Row(
        modifier.fillMaxWidth().background(backgroundColor).height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showBack) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = contentColor)
            }
        } else {
            Spacer(Modifier.size(12.dp))
        }
        Text(text = title, color = contentColor, style = titleTextStyle(), maxLines = 1)
    }
}

/** Data of the app's top bar. */
data class TopBarData(
    val title: String,
    val showBackButton: Boolean,
    val onBackClick: () -> Unit,
    val backgroundColor: Color,
)

/** [TopBarData] under the field names of the registration screens. */
fun TopAppBarData(title: String, showBackButton: Boolean, onBackPressed: () -> Unit, backgroundColor: Color) =
    TopBarData(title, showBackButton, onBackPressed, backgroundColor)

/** The app's top bar. */
@Composable
fun IconTextBarWithWaveAndBackButton(data: TopBarData, modifier: Modifier = Modifier) =
    TitleBar(data.title, data.showBackButton, data.onBackClick, data.backgroundColor, modifier = modifier)

/** Configuration of the untitled top bar [RCenterTopAppBar]. */
data class TopBarConfig(val enableBack: Boolean, val onClickBack: () -> Unit)

@Composable
fun RCenterTopAppBar(config: TopBarConfig) = TitleBar("", config.enableBack, config.onClickBack, Color.White)

/** Title and subtitle of a page header. */
data class TitleHeaderConfig(val title: String, val subtitle: String)

@Composable
fun RTitleHeader(config: TitleHeaderConfig) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = config.title, style = headerTextStyle())
        Text(text = config.subtitle, style = titleTextStyle())
    }
}

/** A thin horizontal line. */
@Composable
fun Separator() = HorizontalDivider(thickness = 1.dp, color = Color.LightGray)
