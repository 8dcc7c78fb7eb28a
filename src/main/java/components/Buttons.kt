package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Whether a button can be pressed. */
enum class ButtonState { ENABLED, DISABLED }

@Composable
fun Button(
    text: String,
    state: ButtonState,
    modifier: Modifier = Modifier,
    colorBackground: Color,
    colorTextProgress: Color,
    onClick: () -> Unit,
) = buttons.Button(modifier, text, colorTextProgress, colorBackground, state == ButtonState.ENABLED, onClick)

@Composable
fun PrimaryButton(
    text: String,
    state: ButtonState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    backgroundColor: Color,
    contentColor: Color,
) = buttons.Button(modifier, text, contentColor, backgroundColor, state == ButtonState.ENABLED, onClick)
