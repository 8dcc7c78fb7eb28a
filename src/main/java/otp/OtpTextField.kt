/*
 * Renders one single-digit text field per focus requester in a centred row and merges each box's
 * edits back into the full code string held by the caller.
 */
package otp

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.titleTextStyle

/**
 * Code entry of one box per focus requester (one digit each). Typing reports the whole code to
 * [onOtpTextChange] with whether every box is filled, then calls [onOtpFilled] when it is, or asks
 * [onFocusRequest] for the next box; deleting a digit clears it and the boxes after it.
 */
@Composable
fun OtpTextField(
    modifier: Modifier = Modifier,
    otpText: String,
    onOtpTextChange: (value: String, otpInputFilled: Boolean) -> Unit,
    onOtpFilled: () -> Unit,
    focusRequesters: List<FocusRequester>,
    onFocusRequest: (index: Int) -> Unit,
) {
    // The number of boxes is the code length; a merged code is cut to this length.
    val count = focusRequesters.size
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
        // Box i shows the i-th character of otpText, or nothing when the code is shorter than
        // that.
        focusRequesters.forEachIndexed { i, requester ->
            val current = otpText.getOrNull(i)?.toString() ?: ""
            // Typing in a box that already holds a digit gives two characters, so the old digit is
            // removed first. Non-digits are dropped, and input with no digits left is ignored. The
            // digits then overwrite from box i on. With 4 boxes and code 12, typing 5 in box 1
            // gives 15 and asks for focus on box 2; pasting 1234 into box 0 gives 1234 and the
            // code is filled.
            BasicTextField(
                value = current,
                onValueChange = { typed ->
                    val digits = (if (current.isNotEmpty() && typed.length > 1) typed.replaceFirst(current, "") else typed)
                        .filter(Char::isDigit)
                    if (typed.isNotEmpty() && digits.isEmpty()) return@BasicTextField
                    val code = if (digits.isEmpty()) otpText.take(i)
                    else (otpText.take(i) + digits + otpText.drop(i + digits.length)).take(count)
                    val filled = code.length == count
                    onOtpTextChange(code, filled)
                    when {
                        // Filled takes precedence over moving focus, so the last box never asks
                        // for index count, which is past the last box.
                        filled -> onOtpFilled()
                        // Clearing a box moves focus back one box; on box 0 focus stays where it
                        // is.
                        digits.isEmpty() -> if (i > 0) onFocusRequest(i - 1)
                        else -> onFocusRequest(code.length)
                    }
                },
                modifier = Modifier.focusRequester(requester),
                textStyle = titleTextStyle().copy(textAlign = TextAlign.Center),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                decorationBox = { field ->
                    Box(
                        Modifier.size(32.dp).border(1.dp, if (current.isEmpty()) Color.LightGray else Color.DarkGray, RoundedCornerShape(6.dp)),
                        contentAlignment = Alignment.Center,
                    ) { field() }
                },
            )
        }
    }
}
