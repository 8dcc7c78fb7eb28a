package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import theme.bodyTextStyle
import theme.captionTextStyle
import theme.highlightTextStyle
import theme.subtitleTextStyle

/** The app's spinner, in [color]. */
@Composable
fun ProgressIndicatorLoading(modifier: Modifier = Modifier, color: Color) =
    CircularProgressIndicator(modifier = modifier, color = color)

@Composable
fun ProgressLoaderWheel(tintColor: Color) = ProgressIndicatorLoading(Modifier.padding(32.dp), tintColor)

/** A QR code image [size] dp wide. */
@Composable
fun QrCodeImage(size: Int, bitmap: ImageBitmap) =
    Image(bitmap = bitmap, contentDescription = "QR", modifier = Modifier.size(size.dp))

/** One row of the points history: icon, title, date, description, awarding user and points. */
@Composable
fun RewardHistoryItem(title: String, subtitle: String, points: String, description: String?, user: String?, icon: Painter) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(40.dp))
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(text = title, style = subtitleTextStyle())
            Text(text = subtitle, style = captionTextStyle())
            if (!description.isNullOrBlank()) Text(text = description, style = bodyTextStyle())
            if (!user.isNullOrBlank()) Text(text = user, style = captionTextStyle())
        }
        Text(text = points, style = highlightTextStyle())
    }
}
