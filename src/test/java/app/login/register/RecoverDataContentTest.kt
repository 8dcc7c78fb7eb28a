/*
 * Drives the recover_data route through the app's launch helpers against BackendRule. It checks
 * the success dialog and its mail-app hand-off, the closing of the screen with no mail app,
 * client-side email validation and the backend's unknown-email error shown as a toast.
 */
package app.login.register

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecoverDataContentTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Matches only the clickable button, not other nodes showing the same text.
     */
    private val button = hasText("Recover access data") and hasClickAction()

    private fun send(email: String) {
        // The field is cleared before typing, because performTextInput adds to any text already
        // there.
        compose.onNode(hasSetTextAction()).run { performTextClearance(); performTextInput(email) }
        compose.onNode(button).performClick()
    }

    @Test
    fun knownEmailShowsDialogAndOpenEmailStartsMailApp() {
        launchRoute(compose, "recover_data").use { scenario ->
            send("lucia@example.com")
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("Check your email"))
            compose.onNodeWithText("Open email").performClick()
            // The next started activity is taken from the application shadow, because the mail
            // intent is started outside the activity under test.
            val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
            assertTrue(intent.hasCategory(Intent.CATEGORY_APP_EMAIL))
            // The backend must have recorded the request, with the first recovery email equal to
            // the one typed.
            assertEquals("lucia@example.com", backend.data.getAsJsonObject("login").getAsJsonArray("recoveryEmails")[0].asString)
            // Opening the mail app also finishes the screen.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun openEmailWithoutAMailAppStillClosesTheScreen() {
        launchRoute(compose, "recover_data").use { scenario ->
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
            send("lucia@example.com")
            settle(compose, scenario)
            compose.onNodeWithText("Open email").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun invalidEmailDisablesButtonAndUnknownEmailShowsBackendError() {
        launchRoute(compose, "recover_data").use { scenario ->
            compose.onNode(hasSetTextAction()).performTextInput("lucia@")
            // A partial address such as "lucia@" must keep the button disabled before any request
            // is sent.
            compose.onNode(button).assertIsNotEnabled()
            send("nobody@example.com")
            settle(compose, scenario)
            // The toast carries the backend's own message, which includes the unknown address.
            assertEquals("No account uses nobody@example.com", ShadowToast.getTextOfLatestToast())
        }
    }
}
