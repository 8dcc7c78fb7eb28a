/*
 * Cleanup for a Compose DisposableEffect: when the effect leaves composition it writes false to
 * the host's publish preference and unregisters the broadcast receiver.
 */
package app.workout.screens

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import app.workout.viewmodel.WorkoutSessionHost

internal class ReceiverDisposable(
    private val host: WorkoutSessionHost,
    private val context: Context,
    private val receiver: BroadcastReceiver
) : DisposableEffectResult {
    override fun dispose() {
        try {
            val publishPreference = host.publishPreference
            // The preference is cleared before unregistering, so the flag is still reset if
            // unregisterReceiver throws (for example, for a receiver that is not registered); any
            // exception is only logged.
            publishPreference.sharedPreferences.edit().putBoolean(publishPreference.key, false).apply()
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTraceDebug(null)
        }
    }
}
