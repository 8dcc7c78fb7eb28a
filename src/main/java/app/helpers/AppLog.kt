/*
 * Forwards debug and error messages to android.util.Log; @JvmStatic lets Java call them
 * statically.
 */
package app.helpers

import android.util.Log

/** The app's logger. */
object AppLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
