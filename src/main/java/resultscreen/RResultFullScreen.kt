/*
 * Builds the app's result pages in Compose. levelLook maps a level name to an icon and tint, and
 * ResultBody lays out the icon, title, texts and buttons. FullResultPage fills the screen with a
 * tinted background around ResultBody and can add a close button and back-key handling through
 * PassingBackHandler. RResultFullScreen turns its config into FullResultPage's lists.
 */
package resultscreen

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import buttons.Button
import buttons.SecondaryButton
import components.readableOn
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import theme.bodyTextStyle
import theme.titleTextStyle

/** Icon and colour of a level, by its name (SUCCESS, WARNING, ERROR; anything else is information). */
fun levelLook(level: String): Pair<ImageVector, Color> = when (level) {
    "SUCCESS" -> Icons.Filled.CheckCircle to Color(0xFF2E7D32)
    "WARNING" -> Icons.Filled.Warning to Color(0xFFEF8F00)
    "ERROR" -> Icons.Filled.Error to Color(0xFFC62828)
    else -> Icons.Filled.Info to Color(0xFF1565C0)
}

/**
 * Icon, title, texts (empty ones left out) and buttons (those with an empty text left out; the
 * first is the main one) of a result page or dialog.
 */
@Composable
fun ResultBody(
    level: String?,
    title: String,
    texts: List<String?>,
    buttons: List<Pair<String?, () -> Unit>>,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Column(modifier, Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
        if (level != null) {
            // Unknown names fall back to the information icon and tint.
            val (icon, tint) = levelLook(level)
            Icon(icon, contentDescription = level.lowercase(), tint = tint, modifier = Modifier.size(64.dp))
        }
        Text(text = title, style = titleTextStyle(), textAlign = TextAlign.Center)
        // Null or empty texts render nothing, so callers can pass optional lines unchecked.
        texts.forEach { if (!it.isNullOrEmpty()) Text(text = it, style = bodyTextStyle(), textAlign = TextAlign.Center) }
        // Filtering happens before indexing, so the first button with a non-empty text is the main
        // one: [("", a), ("OK", b)] makes OK the main Button. The !! holds because null texts were
        // filtered out.
        buttons.filter { !it.first.isNullOrEmpty() }.forEachIndexed { i, (text, onClick) ->
            if (i == 0) Button(Modifier, text!!, readableOn(color), color, true, onClick)
            else SecondaryButton(Modifier, text!!, color, onClick)
        }
    }
}

/**
 * A full-screen page over the screen, tinted by [level], shown while [show]. [onBack] (when set)
 * adds a close button and takes the back key; [onBackground] is called on a tap outside the content.
 */
@Composable
fun FullResultPage(
    show: Boolean,
    level: LevelResultScreen,
    title: String,
    texts: List<String?>,
    buttons: List<Pair<String?, () -> Unit>>,
    onBack: (() -> Unit)?,
    onBackground: (() -> Unit)? = null,
) {
    // Returning before the back handler means a hidden page takes no back presses.
    if (!show) return
    val color = levelLook(level.name).second
    if (onBack != null) PassingBackHandler(onBack)
    Box(
        Modifier.fillMaxSize()
            .background(color.copy(alpha = 0.08f).compositeOver(Color.White))
            .pointerInput(onBackground) { detectTapGestures { onBackground?.invoke() } },
    ) {
        if (onBack != null) {
            // The close button calls onBack directly, not through the back dispatcher.
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart).padding(4.dp)) {
                Icon(Icons.Filled.Close, contentDescription = "Close")
            }
        }
        ResultBody(level.name, title, texts, buttons, color, Modifier.align(Alignment.Center).padding(24.dp))
    }
}

/** Takes the back key for [onBack]; a back press that [onBack] dispatches itself goes on to the screen below. */
@Composable
private fun PassingBackHandler(onBack: () -> Unit) {
    // The callback is registered once per dispatcher, so it reads the latest onBack through this
    // state.
    val current by rememberUpdatedState(onBack)
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher ?: return
    DisposableEffect(dispatcher) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabled while onBack runs, so a back press it dispatches skips this callback
                // and reaches the next enabled one. It is then re-enabled for later presses.
                isEnabled = false
                current()
                isEnabled = true
            }
        }
        // The dispatcher calls the most recently added enabled callback first.
        dispatcher.addCallback(callback)
        // Removed when the page leaves composition or the dispatcher changes.
        onDispose { callback.remove() }
    }
}

/** Texts, buttons and back action of [RResultFullScreen]. */
data class ResultScreenConfig(
    val title: String,
    val subtitle: String,
    val description: String,
    val primaryButtonText: String,
    val secondaryButtonText: String? = null,
    val primaryButtonAction: () -> Unit,
    val onClickSecondButton: (() -> Unit)? = null,
    val enableBack: Boolean,
    val onClickBack: () -> Unit,
)

@Composable
fun RResultFullScreen(show: Boolean, config: ResultScreenConfig, screen: LevelResultScreen) = with(config) {
    /**
     * The second button takes onClickSecondButton, else onClickBack, and is dropped when
     * secondaryButtonText is null or empty. Back handling and the close button exist only when
     * enableBack is set.
     */
    FullResultPage(
        show, screen, title, listOf(subtitle, description),
        listOf(primaryButtonText to primaryButtonAction, secondaryButtonText to (onClickSecondButton ?: onClickBack)),
        onClickBack.takeIf { enableBack },
    )
}
