/*
 * Robolectric UI tests that open the app at the auth_code route against the backend rule, type
 * codes into the screen's single text input and press its buttons, settling after each step. They
 * check the texts on screen and the destination held by the hosting fragment's view model after
 * Accept. They also check that the fragment has been removed and what the backend data records.
 */
package app.auth

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import com.zalnerix.login.fragment.ConfigVerifyAccess2faFragment
import destinations.LoginDestination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AuthCodeScreen.authCodeFlow as ConfigVerifyAccess2faFragment hosts it. */
@RunWith(RobolectricTestRunner::class)
class AuthCodeScreenTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Reads the activity's fragment list on the main thread through onActivity and copies it out
     * through a local var.
     */
    private fun fragments(scenario: ActivityScenario<*>): List<Fragment> {
        var fragments = emptyList<Fragment>()
        scenario.onActivity { fragments = (it as FragmentActivity).supportFragmentManager.fragments }
        return fragments
    }

    /**
     * single() fails the test unless exactly one 2FA fragment is attached.
     */
    private fun hostViewModel(scenario: ActivityScenario<*>) =
        fragments(scenario).filterIsInstance<ConfigVerifyAccess2faFragment>().single().viewModel

    /** The navigator's destination was opened: the 2FA fragment is gone. */
    private fun hostFragmentGone(scenario: ActivityScenario<*>) = fragments(scenario).none { it is ConfigVerifyAccess2faFragment }

    /**
     * hasSetTextAction matches the editable node; onNode fails if more than one matches.
     */
    private fun enter(code: String) = compose.onNode(hasSetTextAction()).run {
        // Clearing first makes each entry replace the field's text instead of appending to it.
        performTextClearance()
        performTextInput(code)
    }

    @Test
    fun blankCodeIsRefusedAndValidCodeActivatesThenNavigatorPicksInduction() {
        launchRoute(compose, "auth_code").use { scenario ->
            enter("   ")
            // A code made only of spaces must keep Next disabled.
            compose.onNodeWithText("Next").assertIsNotEnabled()
            enter("731904")
            compose.onNodeWithText("Next").performClick()
            // settle waits until the activation call has finished and the texts stop changing.
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("Code activated"))
            // Read before Accept, because the fragment is gone afterwards.
            val viewModel = hostViewModel(scenario)
            compose.onNodeWithText("Accept").performClick()
            settle(compose, scenario)
            assertEquals(LoginDestination.INDUCTION, viewModel.destination.value)
            assertTrue(hostFragmentGone(scenario))
            // The backend data must now show two-factor enabled for the account.
            val user = backend.data.getAsJsonObject("login").getAsJsonObject("accounts").getAsJsonObject("lucia@example.com")
            assertTrue(user.get("twoFactor").asBoolean)
        }
    }

    @Test
    fun wrongCodeShowsErrorAndTryAgainKeepsItThenAnsweredOnboardingGoesHome() {
        // Marking onboarding as answered before launch makes the navigator pick HOME instead of
        // INDUCTION.
        backend.data.getAsJsonObject("user").addProperty("answeredOnBoarding", true)
        launchRoute(compose, "auth_code").use { scenario ->
            enter("111111")
            compose.onNodeWithText("Next").performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("Something did not go well"))
            // Try again closes the error; the typed code must stay in the field and Next must stay
            // enabled.
            compose.onNodeWithText("Try again").performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("111111"))
            compose.onNodeWithText("Next").assertIsEnabled()
            enter("731904")
            compose.onNodeWithText("Next").performClick()
            settle(compose, scenario)
            val viewModel = hostViewModel(scenario)
            compose.onNodeWithText("Accept").performClick()
            settle(compose, scenario)
            assertEquals(LoginDestination.HOME, viewModel.destination.value)
            assertTrue(hostFragmentGone(scenario))
        }
    }
}
