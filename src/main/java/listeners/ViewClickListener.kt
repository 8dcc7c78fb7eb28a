package listeners

import android.view.View
import com.zalnerix.login.fragment.VerifyEmailFragment

/** The verify-email screen's back arrow: goes back through the activity's back dispatcher. */
class ViewClickListener(private val fragment: VerifyEmailFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}
