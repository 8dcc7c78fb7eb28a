/*
 * Hosts the notification history Compose screen inside the app theme and exposes its navigation
 * arguments. The arguments are parsed lazily from the launching intent's extras.
 * IntentExtrasProvider supplies that bundle and throws when the intent or its extras are null, so
 * args should only be read once the activity has its intent.
 */
package com.zalnerix.notifications.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.NavArgsLazy
import args.NotificationHistoryArgs
import base.BaseActivity
import com.zalnerix.commonfunctions.composable.AppTheme

class NotificationHistoryActivity : BaseActivity() {

    /**
     * Lazy: the bundle is read and parsed on the first access of value, not when the activity is
     * constructed.
     */
    val args: NavArgsLazy<NotificationHistoryArgs> =
        NavArgsLazy(NotificationHistoryArgs::class, IntentExtrasProvider(this@NotificationHistoryActivity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                NotificationHistoryScreen(
                    activity = this@NotificationHistoryActivity
                )
            }
        }
    }

    private class IntentExtrasProvider(private val activity: Activity) : () -> Bundle {
        override operator fun invoke(): Bundle {
            val intent = activity.intent
            // A non-null intent without extras throws the null-extras error; a null intent yields
            // null here and reaches the null-Intent error below.
            val extras = if (intent != null) {
                intent.extras
                    ?: throw IllegalStateException("Activity $activity has null extras in $intent")
            } else {
                null
            }
            return extras
                ?: throw IllegalStateException("Activity $activity has a null Intent")
        }
    }
}
