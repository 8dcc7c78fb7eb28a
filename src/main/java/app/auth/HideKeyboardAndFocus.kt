/*
 * Implements the KeyboardActionScope.() -> Unit shape that KeyboardActions expects, hiding the
 * soft keyboard when a controller exists and then taking focus off the field.
 */
package app.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalComposeUiApi::class)
class HideKeyboardAndFocus(
    val keyboardController: SoftwareKeyboardController?,
    val focusManager: FocusManager
): Function1<KeyboardActionScope, Unit> {

    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
        // Passing true forces focus to clear even if the focused node would keep it.
        focusManager.clearFocus(true)
    }
}
