/*
 * Each style is a composable function built by one private helper that sets the size in sp, the
 * weight and the colour.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// The app's text styles, each by the name the screens use.

private fun style(size: Int, weight: FontWeight = FontWeight.Normal, color: Color = Color.Unspecified) =
    TextStyle(fontSize = size.sp, fontWeight = weight, color = color)

/**
 * Most styles leave the colour Unspecified, so Text takes it from the surrounding content colour;
 * only the caption, hint and error styles fix one.
 */
@Composable fun headerTextStyle(): TextStyle = style(24, FontWeight.Bold)
@Composable fun titleTextStyle(): TextStyle = style(20, FontWeight.Bold)
@Composable fun subtitleTextStyle(): TextStyle = style(16, FontWeight.SemiBold)
@Composable fun bodyTextStyle(): TextStyle = style(14)
@Composable fun body1Style(): TextStyle = style(16)
@Composable fun body3Style(): TextStyle = style(12)
@Composable fun highlightTextStyle(): TextStyle = style(14, FontWeight.Bold)
@Composable fun labelTextStyle(): TextStyle = style(14, FontWeight.Medium)
@Composable fun captionTextStyle(): TextStyle = style(12, color = Color.Gray)
/**
 * Same size and colour as captionTextStyle.
 */
@Composable fun hintStyle(): TextStyle = style(12, color = Color.Gray)
@Composable fun errorStyle(): TextStyle = style(12, color = Color(0xFFD32F2F))
@Composable fun timerTextStyle(): TextStyle = style(28, FontWeight.Bold)
/**
 * buttonStyle is 16 sp; buttonTextStyle below is the 14 sp bold variant.
 */
@Composable fun buttonStyle(): TextStyle = style(16, FontWeight.Bold)
@Composable fun buttonTextStyle(): TextStyle = style(14, FontWeight.Bold)
