/*
 * Robolectric UI test of the booked activity route, opened through launchRoute with a booking id.
 * One test covers a known booking, where it checks the detail texts and the description tab, and
 * an unknown id, where it expects a "No booking" message.
 */
package booking

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookedActivityScreenTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aBookedActivityShowsItsDetailsAndTabs() {
        launchRoute(compose, "booked_activity", mapOf("id" to "1")).use { scenario ->
            val texts = screenTexts(compose, scenario)
            assertTrue(texts.containsAll(listOf("Physiotherapy", "Booked", "2026-12-18", "10:00", "45 min", "Your note")))
            // The second node with the text "Details" is scrolled into view and clicked, and the
            // next assertion expects the fallback text shown when the activity has no description.
            compose.onAllNodesWithText("Details")[1].performScrollTo().performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("This activity has no description."))
        }
        // A second launch in the same test uses id 5 and expects the not-found text that names the
        // id.
        launchRoute(compose, "booked_activity", mapOf("id" to "5")).use { scenario ->
            assertTrue(screenTexts(compose, scenario).contains("No booking 5"))
        }
    }
}
