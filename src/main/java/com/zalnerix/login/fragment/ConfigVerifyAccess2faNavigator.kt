/*
 * After 2FA verification, sets the view model's destination to onboarding or home, based on the
 * stored user flags.
 */
package com.zalnerix.login.fragment

import destinations.LoginDestination

class ConfigVerifyAccess2faNavigator(private val fragment: ConfigVerifyAccess2faFragment) :
    (Boolean) -> Unit {
    override fun invoke(is2faActive: Boolean) {
        val viewModel = fragment.viewModel
        val isOnBoarding =
            viewModel.userRepository.getUserData().isAnsweredOnBoarding().not() &&
                    viewModel.userRepository.getUserData().isActiveOnBoarding()

        // For example, a user who has not answered onboarding while it is active goes to
        // INDUCTION; one who has answered it, or has it inactive, goes to HOME.
        if (isOnBoarding) {
            viewModel.destination.value = LoginDestination.INDUCTION
        } else {
            viewModel.destination.value = LoginDestination.HOME
        }
    }
}
