/*
 * Adapts ContactViewModel.onPhoneChanged to a (String) -> Unit callback, forwarding the text
 * unchanged.
 */
package app.login.register

import app.viewmodel.ContactViewModel

class UpdatePhoneFunction(private val viewModel: ContactViewModel): Function1<String, Unit> {
    override fun invoke(phone: String) {
        viewModel.onPhoneChanged(phone)
    }
}
