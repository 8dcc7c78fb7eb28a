/*
 * Drives the verification route, where a six-box code entry is checked against the backend as soon
 * as it is typed. The tests cover a correct code leading on to the sign-up form, a wrong code with
 * its error dialog, and the layout of the code boxes on a 360 dp wide screen.
 */
package app.login.register

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class VerificationScreenTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * No code argument is given, because this screen collects the code itself.
     */
    private val args = mapOf("email" to "new.member@example.com", "public_token" to "pub-ego-01", "centre" to "Ego Sport Center")

    @Test
    fun issuedCodeIsCheckedAndConfirmOpensSignUp() {
        launchRoute(compose, "verification", args).use { scenario ->
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("482913")
            settle(compose, scenario)
            compose.onNodeWithText("Confirm").performClick()
            settle(compose, scenario)
            // the sign-up form shows only when it got the typed code
            assertTrue(screenTexts(compose, scenario).contains("Personal information"))
        }
    }

    @Test
    fun wrongCodeShowsErrorDialogAndCancelLeaves() {
        launchRoute(compose, "verification", args).use { scenario ->
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("111111")
            settle(compose, scenario)
            // Entering a wrong code is enough to raise the error dialog, with no confirm step.
            assertTrue(screenTexts(compose, scenario).contains("The code does not match the one we sent you."))
            compose.onNodeWithText("Cancel").performClick()
            compose.waitForIdle()
            // Cancel in the error dialog finishes the activity rather than only closing the
            // dialog.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun sixCodeBoxesFitInsideThePaddingAt360dp() {
        launchRoute(compose, "verification", args).use {
            // The bounds are read per text field, so each of the six boxes is one node.
            val boxes = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().map { it.boundsInRoot }
            val density = compose.density.density
            assertEquals(6, boxes.size)
            assertTrue(boxes.all { it.width == boxes[0].width && it.width > 0f })
            // All boxes share one positive width and stay within 56 dp of each side. At 360 dp the
            // last right edge must be at or below 304 dp, scaled to pixels by density.
            assertTrue(boxes.first().left >= 56 * density && boxes.last().right <= (360 - 56) * density)
        }
    }
}
