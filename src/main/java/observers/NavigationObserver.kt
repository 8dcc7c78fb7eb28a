package observers

import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.zalnerix.login.fragment.VerifyEmailFragment
import destinations.LoginDestination

/** Opens the destination the verify-email screen posts once the email is verified. */
class NavigationObserver(private val fragment: VerifyEmailFragment) : Observer<LoginDestination> {
    override fun onChanged(value: LoginDestination) = value.open(Navigation.findNavController(fragment.requireView()))
}
