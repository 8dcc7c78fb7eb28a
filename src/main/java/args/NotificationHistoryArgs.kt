/*
 * Reads navigation arguments from a Bundle. fromBundle throws IllegalArgumentException naming the
 * key when the colour string is absent or null.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The notification history's arguments: the centre's main colour ("#RRGGBB"). */
data class NotificationHistoryArgs(val mainColor: String) : NavArgs {
    companion object {
        const val MAIN_COLOR = "mainColor"

        @JvmStatic
        fun fromBundle(bundle: Bundle) = NotificationHistoryArgs(
            bundle.getString(MAIN_COLOR) ?: throw IllegalArgumentException("Required argument \"$MAIN_COLOR\" is missing")
        )
    }
}
