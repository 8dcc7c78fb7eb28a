/*
 * Drives two routes that share the recover-access form, recover_data_access and
 * recover_data_expired, against BackendRule. For each route it checks the success screen naming
 * the email and opening a mail app, and the not-found error. It also checks that invalid input
 * keeps the button disabled on the expired route.
 */
package app.recovery

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recover-data-access screen (through its fragment) and the expired-access recovery screen. */
@RunWith(RobolectricTestRunner::class)
class RecoverDataScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val button = hasText("Recover access data") and hasClickAction()

    /**
     * Unlike the other recover test, this does not clear the field first, so a second call adds to
     * the text already typed.
     */
    private fun send(email: String) {
        compose.onNode(hasSetTextAction()).performTextInput(email)
        compose.onNode(button).performClick()
    }

    /**
     * Takes and removes the next started activity from the application shadow. It reads true only
     * if that intent has the email-app category.
     */
    private fun mailAppStarted() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        .nextStartedActivity.hasCategory(Intent.CATEGORY_APP_EMAIL)

    @Test
    fun accessRecoveryShowsSuccessWithEmailAndOpensMailApp() {
        launchRoute(compose, "recover_data_access").use { scenario ->
            send("lucia@example.com")
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("We have sent your access data to lucia@example.com."))
            compose.onNodeWithText("Open email").performClick()
            assertTrue(mailAppStarted())
            compose.waitForIdle()
            // The screen finishes only after the mail app is started and the UI has gone idle.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun accessRecoveryOfUnknownEmailShowsErrorAndTryAgainReturnsToForm() {
        launchRoute(compose, "recover_data_access").use { scenario ->
            send("nobody@example.com")
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("We could not find an account with that email."))
            // Try again returns to the form with the email still filled in. Sending again repeats
            // the same unknown address and must give the same error.
            compose.onNodeWithText("Try again").performClick()
            settle(compose, scenario)
            compose.onNode(button).performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("We could not find an account with that email."))
        }
    }

    @Test
    fun expiredAccessRecoveryShowsSuccessWithEmailAndOpensMailApp() {
        launchRoute(compose, "recover_data_expired").use { scenario ->
            send("lucia@example.com")
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("We have sent your access data to lucia@example.com."))
            compose.onNodeWithText("Open email").performClick()
            assertTrue(mailAppStarted())
        }
    }

    @Test
    fun expiredAccessRecoveryRefusesInvalidAndUnknownEmails() {
        launchRoute(compose, "recover_data_expired").use { scenario ->
            send("nobody@")
            compose.waitForIdle()
            compose.onNode(button).assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextInput("example.com")
            compose.onNode(button).performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("We could not find an account with that email."))
        }
    }
}
