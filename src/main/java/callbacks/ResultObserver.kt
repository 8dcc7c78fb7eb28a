package callbacks

import android.widget.Toast
import androidx.lifecycle.Observer
import com.proyecto.egosportcenter.R
import com.zalnerix.login.fragment.VerifyEmailFragment

/** Shows the verify-email check's result: still unverified (null) or the backend's error. */
class ResultObserver(private val fragment: VerifyEmailFragment) : Observer<String?> {
    override fun onChanged(value: String?) =
        Toast.makeText(fragment.requireContext(), value ?: fragment.getString(R.string.txt_need_verify_email), Toast.LENGTH_LONG).show()
}
