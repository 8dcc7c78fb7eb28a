/*
 * Builds every dialog here on AppDialog, which puts a ResultBody inside a white rounded Surface
 * within a Compose Dialog. Each other function maps its own parameters onto AppDialog's title,
 * text list and ordered (label, action) button pairs. The action passed as onDismiss is what back
 * or an outside tap runs, so in the confirm-style dialogs cancelling and dismissing do the same
 * thing.
 */
package dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import resultscreen.ResultBody
import resultscreen.levelLook

/**
 * The app's dialog, shown while [show]: optional level icon, title, texts and buttons (a button
 * whose text is empty is hidden). Back or a tap outside calls [onDismiss].
 */
@Composable
fun AppDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    title: String,
    texts: List<String?>,
    buttons: List<Pair<String?, () -> Unit>>,
    color: Color,
    level: String? = null,
) {
    // Returning before Dialog composes nothing while hidden, so each time show turns true a new
    // Dialog is built.
    if (!show) return
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(12.dp), color = Color.White) {
            ResultBody(level, title, texts, buttons, color, Modifier.padding(24.dp))
        }
    }
}

/** Confirm / cancel dialog; an empty [cancelText] hides cancel. */
@Composable
fun ConfirmDialog(
    isVisible: Boolean,
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
    color: Color,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) = AppDialog(isVisible, onCancel, title, listOf(message), listOf(confirmText to onConfirm, cancelText to onCancel), color)

/**
 * Same as ConfirmDialog under other names: primary is confirm and secondary is cancel, so the
 * secondary action also runs on dismiss.
 */
@Composable
fun ConfirmationDialog(
    isVisible: Boolean,
    title: String,
    message: String,
    primaryButtonText: String,
    secondaryButtonText: String,
    color: Color,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
) = ConfirmDialog(isVisible, title, message, primaryButtonText, secondaryButtonText, color, onPrimaryButtonClick, onSecondaryButtonClick)

/**
 * Another alias of ConfirmDialog; cancel doubles as the dismiss action.
 */
@Composable
fun DialogCenter(
    stateDialog: Boolean,
    title: String,
    msg: String,
    labelButtonConfirm: String,
    labelButtonCancel: String,
    color: Color,
    confirm: () -> Unit,
    cancel: () -> Unit,
) = ConfirmDialog(stateDialog, title, msg, labelButtonConfirm, labelButtonCancel, color, confirm, cancel)

/**
 * A single button whose action is also the dismiss action, shown with the INFO level.
 */
@Composable
fun InfoDialog(isVisible: Boolean, title: String, message: String, buttonText: String, color: Color, onClick: () -> Unit) =
    AppDialog(isVisible, onClick, title, listOf(message), listOf(buttonText to onClick), color, "INFO")

/** Two options and cancel. */
@Composable
fun OptionsDialog(
    isVisible: Boolean,
    title: String,
    message: String,
    firstOptionText: String,
    secondOptionText: String,
    color: Color,
    onFirstOption: () -> Unit,
    onSecondOption: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
) = AppDialog(
    isVisible, onCancel, title, listOf(message),
    listOf(firstOptionText to onFirstOption, secondOptionText to onSecondOption, cancelText to onCancel), color,
)

/** Texts and actions of [ResultDialog]; no [buttonCancel] means no cancel button. */
data class ResultDialogData(
    val title: String,
    val subtitle: String,
    val message: String,
    val note: String? = null,
    val buttonAccept: String,
    val buttonCancel: String? = null,
    val onAccept: () -> Unit,
    val onCancel: (() -> Unit)? = null,
)

/** A dialog with the icon and colour of [level]. */
@Composable
fun ResultDialog(show: Boolean, data: ResultDialogData, level: LevelResultScreen) = with(data) {
    // With no onCancel, both the cancel button and dismissing run a no-op.
    val cancel = onCancel ?: {}
    // The texts go as subtitle, message and note in that order, and note may be null. The colour
    // is the second value levelLook gives for the level's name, and that same name is passed as
    // the icon level.
    AppDialog(
        show, cancel, title, listOf(subtitle, message, note),
        listOf(buttonAccept to onAccept, buttonCancel to cancel), levelLook(level.name).second, level.name,
    )
}
