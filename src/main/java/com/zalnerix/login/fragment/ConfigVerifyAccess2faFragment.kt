package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.auth.AuthCodeScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import repository.SettingsRepository
import viewmodel.AuthCodeViewModel

/** Sets up the 2FA code (AuthCodeScreen), then opens the destination the navigator chose. */
class ConfigVerifyAccess2faFragment : Fragment() {
    val viewModel: AuthCodeViewModel by viewModel()
    private val settings: SettingsRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AuthCodeScreen.authCodeFlow(
                    viewModel = viewModel,
                    primaryColor = settings.colors.primaryColor(),
                    secondaryColor = settings.colors.secondaryColor(),
                    onBack = ConfigVerifyAccess2faDismissAction(this@ConfigVerifyAccess2faFragment),
                    onFinished = ConfigVerifyAccess2faNavigator(this@ConfigVerifyAccess2faFragment),
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.destination.observe(viewLifecycleOwner) { it.open(Navigation.findNavController(view)) }
    }
}
