/*
 * Sends the screen's back action to the activity's own back handling.
 */
package com.zalnerix.notifications.activity

class NotificationHistoryBackAction(private val activity: NotificationHistoryActivity) :
    () -> Unit {
    override fun invoke() = activity.onBackPressed()
}
