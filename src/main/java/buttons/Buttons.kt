/*
 * Provides a small button kit. Button wraps the Material 3 button with full width, a 48dp minimum
 * height, 8dp corners and fixed grey disabled colours, and most other composables forward to it
 * with renamed or reordered parameters. SecondaryButton instead draws an outlined button with the
 * same size and shape.
 */
package buttons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.buttonTextStyle

/** The app's full-width button; grey when disabled. Every other button of the kit draws this one. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    containerColor: Color,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so a weight or padding it carries applies before
    // fillMaxWidth fills the remaining space.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = textColor,
            disabledContainerColor = Color.LightGray,
            disabledContentColor = Color.Gray,
        ),
    ) { Text(text = text, style = buttonTextStyle()) }
}

/** Outlined variant, for the secondary action of a bar or a result page. */
@Composable
fun SecondaryButton(modifier: Modifier = Modifier, text: String, color: Color, onClick: () -> Unit) {
    // Always enabled, and only the content colour is set; the container keeps the outlined
    // default.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().heightIn(min = 48.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
    ) { Text(text = text, style = buttonTextStyle()) }
}

/**
 * primaryColor becomes the container and secondaryColor the text, because Button takes the text
 * colour before the container colour.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean,
    primaryColor: Color,
    secondaryColor: Color,
    onClick: () -> Unit,
) = Button(modifier, text, secondaryColor, primaryColor, enabled, onClick)

@Composable
fun ButtonWithSurface(
    modifier: Modifier = Modifier,
    buttonContent: String,
    backgroundColor: Color,
    contentColor: Color,
    onButtonClick: () -> Unit,
    buttonEnabled: Boolean = true,
) = Button(modifier, buttonContent, contentColor, backgroundColor, buttonEnabled, onButtonClick)

/**
 * The 16dp padding sits inside the full width, so the button is inset on every side.
 */
@Composable
fun QrUpdateButton(isEnabled: Boolean, text: String, onClick: () -> Unit, backgroundColor: Color, textColor: Color) =
    Button(Modifier.padding(16.dp), text, textColor, backgroundColor, isEnabled, onClick)

/** Bottom bar with one button. */
@Composable
fun SingleButtonBar(subtitle: String, backgroundColor: Color, contentColor: Color, onClickEvent: () -> Unit) =
    Row(Modifier.fillMaxWidth().padding(16.dp)) { Button(Modifier, subtitle, contentColor, backgroundColor, true, onClickEvent) }
