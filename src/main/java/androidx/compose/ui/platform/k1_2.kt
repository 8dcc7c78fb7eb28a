package androidx.compose.ui.platform

import android.content.Context
import android.content.Intent
import android.util.Log

/** The app's log and share helper, under its renamed name. */
object k1_2 {
    @JvmStatic
    fun O(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun D(tag: String, message: String) {
        Log.e(tag, message)
    }

    /** Shares [text] through the system share sheet. */
    @JvmStatic
    fun Z(context: Context, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
