/*
 * Dismisses the 2FA verification screen by dispatching a back press through the hosting activity.
 */
package com.zalnerix.login.fragment

class ConfigVerifyAccess2faDismissAction(private val fragment: ConfigVerifyAccess2faFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
