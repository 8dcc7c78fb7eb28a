/*
 * Holds the texts, optional listener and color for a confirmation dialog.
 */
package ui.dialog

import androidx.annotation.ColorInt

data class DialogConfirmationData(
    val title: String,
    val message: String,
    val cancelText: String?,
    val acceptText: String?,
    val listener: ConfirmationListener?,
    @ColorInt val colorCustom: Int
) {
    /**
     * This shorter constructor always passes null for cancelText, and acceptText and listener
     * default to null.
     */
    constructor(
        title: String,
        message: String,
        acceptText: String? = null,
        listener: ConfirmationListener? = null,
        @ColorInt colorCustom: Int
    ) : this(title, message, null, acceptText, listener, colorCustom)
}
