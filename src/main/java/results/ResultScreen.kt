/*
 * Shows a single-button result page through FullResultPage.
 */
package results

import androidx.compose.runtime.Composable
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import resultscreen.FullResultPage

/** Texts and the single button of [ResultScreen]. */
data class ResultScreenData(
    val title: String,
    val subtitle: String,
    val message: String,
    val buttonText: String,
    val onButtonClick: () -> Unit,
)

@Composable
fun ResultScreen(isVisible: Boolean, data: ResultScreenData, level: LevelResultScreen) = with(data) {
    /**
     * Subtitle and message become the texts. onBack is null, so no close button appears and the
     * back key is not taken.
     */
    FullResultPage(isVisible, level, title, listOf(subtitle, message), listOf(buttonText to onButtonClick), null)
}
