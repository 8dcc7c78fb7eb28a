/*
 * Shared do-nothing callback for slots that require a () -> Unit but need no action.
 */
package app.auth

object NoOpAction : Function0<Unit> {
    override fun invoke() { }
}
