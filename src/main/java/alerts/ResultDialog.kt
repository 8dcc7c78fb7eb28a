package alerts

import androidx.compose.runtime.Composable
import dialogs.AppDialog
import resultscreen.levelLook

/** Kind of an alert: decides its icon and colour. */
enum class DialogType { SUCCESS, INFO, WARNING, ERROR }

/** Alert with a message, a question and confirm / cancel; an empty [cancelText] hides cancel. */
@Composable
fun ResultDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    type: DialogType,
    message: String,
    question: String,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String = "",
    onCancel: () -> Unit = onDismiss,
) = AppDialog(
    isVisible, onDismiss, title, listOf(message, question),
    listOf(confirmText to onConfirm, cancelText to onCancel), levelLook(type.name).second, type.name,
)
