package actions

import android.content.Intent
import android.view.View
import com.zalnerix.login.fragment.VerifyEmailFragment

/** The verify-email screen's action button: opens the mail app to follow the link. */
class ButtonClickListener(private val fragment: VerifyEmailFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.startActivity(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
