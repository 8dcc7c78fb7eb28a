/*
 * Same forwarding as RecoverEmailFunction: each string goes to updateEmail on
 * RecoverDataViewModel, aliased here as EmailViewModel.
 */
package app.login.register

import app.login.register.viewmodel.RecoverDataViewModel as EmailViewModel

class UpdateEmailFunction(private val viewModel: EmailViewModel): Function1<String, Unit> {
    override fun invoke(email: String) {
        viewModel.updateEmail(email)
    }
}
