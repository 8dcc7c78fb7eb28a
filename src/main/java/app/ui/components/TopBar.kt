/*
 * Thin wrappers that hand app state to the shared title bar and button components.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import components.ButtonState
import components.TitleBar

/** Data of [TopBar]; the bar is drawn in the theme's primary colour with the title in [titleColor]. */
data class TopBarState(
    val title: String,
    val showBackButton: Boolean,
    val onBackPressed: () -> Unit,
    val titleColor: Color,
)

@Composable
fun TopBar(state: TopBarState) =
    TitleBar(state.title, state.showBackButton, state.onBackPressed, MaterialTheme.colorScheme.primary, state.titleColor)

@Composable
fun GenericAppButton(
    text: String,
    buttonState: ButtonState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
) = buttons.Button(modifier, text, textColor, backgroundColor, buttonState == ButtonState.ENABLED, onClick)
