/*
 * Forwards every argument, in the same order, to ResultDialog, which decides the dialog's look and
 * buttons.
 */
package app.ui.dialogs

import alerts.DialogType
import alerts.ResultDialog
import androidx.compose.runtime.Composable

@Composable
fun ConstraintAlertDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    dialogType: DialogType,
    contentTitle: String,
    contentMessage: String,
    confirmBtnText: String,
    onConfirmClick: () -> Unit,
) = ResultDialog(isVisible, onDismiss, title, dialogType, contentTitle, contentMessage, confirmBtnText, onConfirmClick)
