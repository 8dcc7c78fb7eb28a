/*
 * Adapts RecoverDataViewModel.updateEmail to a (String) -> Unit callback, such as a text field's
 * onValueChange.
 */
package app.login.register

import app.login.register.viewmodel.RecoverDataViewModel

class RecoverEmailFunction(private val viewModel: RecoverDataViewModel): Function1<String, Unit> {
    override fun invoke(email: String) {
        viewModel.updateEmail(email)
    }
}
