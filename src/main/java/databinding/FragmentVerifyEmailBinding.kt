/*
 * Inflates the verify-email layout, binds its six views by id and tints the header title and the
 * action button; the private constructor leaves inflate as the only way to build one.
 */
package databinding

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.proyecto.egosportcenter.R
import com.zalnerix.login.views.BackToolbarView
import com.zalnerix.login.views.DoubleTextHeaderView

/** Hand-written binding of layout fragment_verify_email; the colours tint the title and the button. */
class FragmentVerifyEmailBinding private constructor(val root: View) {
    /**
     * Each view is looked up once, at construction; requireViewById throws rather than returning
     * null, so a layout missing any of these ids fails at inflate time.
     */
    val toolbar: BackToolbarView = root.requireViewById(R.id.toolbar)
    val header: DoubleTextHeaderView = root.requireViewById(R.id.header)
    val txtThanks: TextView = root.requireViewById(R.id.txt_thanks)
    val txtVerify: TextView = root.requireViewById(R.id.txt_verify)
    val txtSpam: TextView = root.requireViewById(R.id.txt_spam)
    val btnAction: Button = root.requireViewById(R.id.btn_action)

    fun setMainColor(color: Int) {
        header.getHeaderDoubleTextBinding().txtTitle.setTextColor(color)
        btnAction.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun setSecondaryColor(color: Int) = btnAction.setTextColor(color)

    /**
     * The layout is never attached while inflating, so its own root comes back; that root is then
     * added to parent only when attachToParent is true and parent is non-null.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentVerifyEmailBinding(inflater.inflate(R.layout.fragment_verify_email, parent, false))
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}
