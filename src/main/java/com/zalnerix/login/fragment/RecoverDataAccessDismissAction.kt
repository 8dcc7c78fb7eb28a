/*
 * Dismisses the recovery screen by dispatching a back press through the hosting activity.
 */
package com.zalnerix.login.fragment

class RecoverDataAccessDismissAction(private val fragment: RecoverDataAccessFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
