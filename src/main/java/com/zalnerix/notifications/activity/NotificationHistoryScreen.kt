package com.zalnerix.notifications.activity

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.zalnerix.notifications.activity.NotificationHistoryContent

@Composable
fun NotificationHistoryScreen(
    activity: NotificationHistoryActivity
) {
    // Reading args.value parses the intent args during composition and throws if the extras
    // are missing.
    NotificationHistoryContent(
        navController = rememberNavController(),
        onBackAction = NotificationHistoryBackAction(
            activity = activity
        ),
        args = activity.args.value
    )
}
