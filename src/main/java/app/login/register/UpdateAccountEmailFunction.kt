/*
 * Adapts ContactViewModel.onCorporateEmailChanged to a (String) -> Unit callback, forwarding each
 * input string unchanged.
 */
package app.login.register

import app.viewmodel.ContactViewModel

class UpdateAccountEmailFunction(private val viewModel: ContactViewModel): Function1<String, Unit>{
    override fun invoke(email: String) {
        viewModel.onCorporateEmailChanged(email)
    }

}
