/*
 * Two wrappers over buttons.Button that pass the text colour before the background colour.
 */
package app.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import components.ButtonState

/**
 * Only ButtonState.ENABLED enables the button; any other state disables it.
 */
@Composable
fun ButtonTym(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColor: Color,
    state: ButtonState,
    onClick: () -> Unit,
) = buttons.Button(modifier, text, textColor, backgroundColor, state == ButtonState.ENABLED, onClick)

/**
 * enabled is passed straight through; because modifier follows onClick, callers pass it by name.
 */
@Composable
fun RecoverButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textColor: Color,
) = buttons.Button(modifier, text, textColor, backgroundColor, enabled, onClick)
