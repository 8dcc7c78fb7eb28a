package ui.dialog

/** Told when the user taps the only button of a [DialogConfirmationSingleButtonFragment]. */
interface SingleButtonListener {
    fun onActionClick()
}
