/*
 * Shows the email verification screen after registration, greeting the user by name and gender and
 * using the app config colors. When the view is created, the view model supplies session and
 * profile data. Its navigation and result events are observed for the view's lifetime, and the
 * observers are removed again in onDestroyView. Clicks on the toolbar back icon and on the action
 * button go to listener objects that receive this fragment. Each resume after the first launches a
 * verification status refresh in the view model's scope.
 */
package com.zalnerix.login.fragment

import actions.ButtonClickListener
import adapters.ScreenPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import callbacks.ResultObserver
import com.proyecto.egosportcenter.R
import databinding.FragmentVerifyEmailBinding
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import listeners.ViewClickListener
import observers.NavigationObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.VerifyEmailStatusRefresh
import viewmodel.VerifyEmailViewModel

class VerifyEmailFragment : Fragment() {

    private val viewModel: VerifyEmailViewModel by viewModel()
    private lateinit var binding: FragmentVerifyEmailBinding
    private lateinit var navController: NavController

    /**
     * Belongs to the fragment instance rather than its view, so a view recreated on return from
     * the back stack still counts as a later resume.
     */
    private val isFirstResume: AtomicBoolean = AtomicBoolean(true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerifyEmailBinding.inflate(layoutInflater, container, false)
        binding.setMainColor(viewModel.sessionRepository.appConfig.getMainColor()) //TODO crear otra view que lo recoja
        binding.setSecondaryColor(viewModel.sessionRepository.appConfig.getSecondaryColor())
        return binding.root
    }

    private lateinit var pagerAdapter: ScreenPagerAdapter

    override fun onDestroyView() {
        // Removed before super, so these observer instances, which hold this fragment, stop
        // getting events once the view is gone.
        viewModel.resultEvent.removeObserver(resultObserver)
        viewModel.navigationEvent.removeObserver(navigationObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes right after creation, so only later resumes refresh the status
        if (isFirstResume.get()) {
            isFirstResume.set(false)
        } else {
            // Runs in the view model's scope, so a refresh is not cancelled if the fragment pauses
            // while it is in flight.
            viewModel.viewModelScope.launch(block = VerifyEmailStatusRefresh(viewModel))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        binding.toolbar.getToolbarBinding().imgBack.setOnClickListener(ViewClickListener(this))

        binding.header.getHeaderDoubleTextBinding().txtTitle.setText(getString(R.string.txt_welcome_you))

        // Any exception while reading the session user falls back to an empty name, so the thanks
        // text can still be built.
        val name: String = try {
            viewModel.sessionRepository.getUserData().name
        } catch (e: Exception) {
            ""
        }
        val gender: String = viewModel.profileRepository.getGender()
        // The format string gets name, then gender, as its arguments; with no session user the
        // greeting is built with an empty name.
        val txtContratulations = getString(
            R.string.txt_thanks_to_register,
            name,
            gender
        )
        binding.txtThanks.text = txtContratulations
        binding.txtVerify.text = getString(R.string.txt_need_verify_email)
        binding.txtSpam.text = getString(R.string.txt_review_spam)
        binding.btnAction.setOnClickListener(ButtonClickListener(this))

        // Uses the child fragment manager so that this fragment owns the pages, and passes in the
        // main config color.
        pagerAdapter = ScreenPagerAdapter(
            childFragmentManager,
            viewModel.sessionRepository.appConfig.getMainColor()
        )

        // Registered per view against viewLifecycleOwner, so each recreated view gets its own
        // subscription that ends with that view.
        viewModel.navigationEvent.observe(viewLifecycleOwner, navigationObserver)
        viewModel.resultEvent.observe(viewLifecycleOwner, resultObserver)
    }

    /**
     * Created once, when the fragment is constructed, so the same instances are both added in
     * onViewCreated and removed in onDestroyView.
     */
    private val navigationObserver = NavigationObserver(this)
    private val resultObserver = ResultObserver(this)
}
