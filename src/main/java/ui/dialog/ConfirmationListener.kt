package ui.dialog

/** Told when the user accepts a [ConfirmationDialogFragment]. */
interface ConfirmationListener {
    fun onAccept()
}
