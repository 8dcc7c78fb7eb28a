/*
 * Carries the title, message, optional accept text, listener and color for the single-button
 * dialog.
 */
package ui.dialog

import androidx.annotation.ColorInt

data class DialogConfirmationDataSingleButton(
    val title: String,
    val message: String,
    val acceptText: String?,
    val listener: SingleButtonListener?,
    @ColorInt val customColor: Int
)
