/*
 * Drives the rewards screens end to end under Robolectric. launchRoute opens a route with its
 * arguments against the data BackendRule serves, and screenTexts collects the visible texts. Each
 * test then checks those texts, the chooser that Robolectric records as the next started activity,
 * and that Back finishes the activity. Both rules must be in place before a launch, because the
 * screens read the backend's data and render through the empty compose rule.
 */
package app.rewards.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardsScreensTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use wraps the application again; nextStartedActivity takes the recorded
     * intent off Robolectric's queue, so a second read gives the next one or null.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    /**
     * Shares the referral with id 1, and its link must come from backend data.
     */
    @Test
    fun referralShowsItsNameAndSharesItsLink() {
        launchRoute(compose, "referral", mapOf("id" to "1")).use { scenario ->
            compose.waitUntil(5_000) { "Bring a friend" in screenTexts(compose, scenario) }
            assertTrue(screenTexts(compose, scenario).containsAll(listOf("Invitation", "Bring a friend", "Show this QR to invite a friend.")))
            compose.onNodeWithText("Share QR").performClick()
            val chooser = app.nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // Reads the expected link under the same lock every test takes on backend.data.
            val link = synchronized(backend.data) {
                backend.data.getAsJsonObject("rewards").getAsJsonObject("referrals").getAsJsonObject("1")["link"].asString
            }
            // The chooser carries the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT
            // must be exactly the referral's link.
            assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
            compose.onNodeWithContentDescription("Back").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun anUnknownReferralShowsNoNameAndSharesNothing() {
        // Id 99 has no referral in the backend data, so the name never shows and Share QR starts
        // no activity at all.
        launchRoute(compose, "referral", mapOf("id" to "99")).use { scenario ->
            assertFalse("Bring a friend" in screenTexts(compose, scenario))
            compose.onNodeWithText("Share QR").performClick()
            assertNull(app.nextStartedActivity)
        }
    }

    @Test
    fun pointsHistoryShowsEachEntryInTheUsersTimeZone() {
        // The pattern argument sets how each entry's time is written. The expected list gives the
        // title first, then entries newest first, each as title, time, detail and signed points.
        launchRoute(compose, "points_history", mapOf("pattern" to "dd/MM/yyyy HH:mm")).use { scenario ->
            compose.waitUntil(5_000) { "Friend joined" in screenTexts(compose, scenario) }
            assertEquals(
                listOf("Points history", "Reward redeemed", "10/03/2026 10:15", "Towel", "Pablo (trainer)", "-20 pts",
                    "Friend joined", "02/03/2026 00:30", "Marta signed up with your invitation", "+50 pts"),
                screenTexts(compose, scenario),
            )
            compose.onNodeWithContentDescription("Back").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
