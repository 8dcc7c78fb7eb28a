/*
 * Adapts ResultScreenData to FullResultPage: message and detail become the body lines, and each
 * button text is paired with its action.
 */
package app.result

import androidx.compose.runtime.Composable
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import resultscreen.FullResultPage

/** Texts and actions of [ResultScreen]; [onRetry] is the close action shown when [showClose]. */
data class ResultScreenData(
    val title: String,
    val message: String,
    val detail: String,
    val confirmText: String,
    val dismissText: String? = null,
    val onConfirm: () -> Unit,
    val onDismiss: (() -> Unit)? = null,
    val showClose: Boolean,
    val onRetry: () -> Unit,
)

@Composable
fun ResultScreen(show: Boolean, data: ResultScreenData, level: LevelResultScreen) = with(data) {
    /**
     * A null onDismiss falls back to onRetry, and the close action is passed only when showClose
     * is true.
     */
    FullResultPage(
        show, level, title, listOf(message, detail),
        listOf(confirmText to onConfirm, dismissText to (onDismiss ?: onRetry)),
        onRetry.takeIf { showClose },
    )
}
