package components

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import buttons.Button
import coil.compose.AsyncImage
import com.proyecto.egosportcenter.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import theme.captionTextStyle

/** Header of a workout session's sheet: left action, the session's times ("HH:mm - HH:mm"), right action. */
@Composable
fun SheetHeader(
    modifier: Modifier,
    leftText: String,
    isLoading: Boolean,
    onLeftClick: () -> Unit,
    rightText: String,
    rightEnabled: Boolean,
    startTime: Long,
    endTime: Long,
    onRightClick: () -> Unit,
) = Row(modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
    TextButton(onLeftClick) { Text(leftText) }
    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        Text(listOf(startTime, endTime).filter { it > 0 }.joinToString(" - ") { format.format(Date(it)) }, style = captionTextStyle())
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
    }
    TextButton(onRightClick, enabled = rightEnabled) { Text(rightText) }
}

/** Where a picked image came from. */
enum class ImageSource { CAMERA, GALLERY }

/** The picked image, if any, and buttons to take one with the camera or pick one from the gallery. */
@Composable
fun ImagePicker(
    imageUri: Uri?,
    onImageSelected: (ImageSource, Uri) -> Unit,
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onImageSelected(ImageSource.GALLERY, it) }
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let {
            val file = File(context.cacheDir, "session_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) }
            onImageSelected(ImageSource.CAMERA, Uri.fromFile(file))
        }
    }
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        imageUri?.let { AsyncImage(it, null, Modifier.size(160.dp), contentScale = ContentScale.Crop) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(Modifier.weight(1f), stringResource(R.string.btn_txt_camera), contentColor, containerColor) { camera.launch(null) }
            Button(Modifier.weight(1f), stringResource(R.string.btn_txt_gallery), contentColor, containerColor) { gallery.launch("image/*") }
        }
    }
}
