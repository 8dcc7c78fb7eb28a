/*
 * Robolectric tests of the QR route's countdown, refresh button and error toast. The tests move
 * time by idling the main looper for a number of seconds and then waiting for Compose. They read
 * the remaining time from the semantics tree of the activity's Compose root, and they compare the
 * token stored in backend.data before and after a refresh. Stopping the backend before launch
 * exercises the error path.
 */
package qr.ui

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import backend.BackendRule
import com.proyecto.egosportcenter.MainActivity
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QrCodeScreenTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Reads the current QR token under the lock on backend.data, so the value can be compared
     * before and after an update.
     */
    private fun token() = synchronized(backend.data) { backend.data.getAsJsonObject("rewards").getAsJsonObject("qr")["token"].asString }

    private fun passSeconds(seconds: Long) {
        // Idling the main looper for a Duration advances Robolectric's clock, so timed callbacks
        // posted on it run as if that many seconds had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    /** The countdown's seconds; its text is read from the Compose root itself, as the test rule sees only resumed screens. */
    private fun timer(scenario: ActivityScenario<MainActivity>): Long {
        val texts = mutableListOf<String>()
        // Collects the text of every node, walking the unmerged tree depth-first from the root.
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        scenario.onActivity { activity ->
            val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            walk((composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        }
        // The countdown text is two-digit minutes, an apostrophe, a space, two-digit seconds and
        // two apostrophes. For example, "01' 55''" gives 1 * 60 + 55 = 115 seconds. The first text
        // ending in two apostrophes is the one used.
        val (minutes, seconds) = Regex("""(\d\d)' (\d\d)''""").matchEntire(texts.first { it.endsWith("''") })!!.destructured
        return minutes.toLong() * 60 + seconds.toLong()
    }

    @Test
    fun theCodeCountsDownExpiresAndUpdateFetchesANewOne() {
        launchRoute(compose, "qr").use { scenario ->
            compose.waitUntil(5_000) { screenTexts(compose, scenario).any { it.endsWith("''") } }
            val first = token()
            assertTrue(screenTexts(compose, scenario).containsAll(listOf("My QR", "Time left")))
            val start = timer(scenario)
            // The code is expected to start with about two minutes left, allowing up to 10 seconds
            // already gone.
            assertTrue(start in 110..120)
            compose.onNodeWithText("Update QR").assertIsNotEnabled()
            passSeconds(30)
            // A one-second tolerance on each side absorbs a tick landing on either side of the 30
            // seconds.
            assertTrue(start - timer(scenario) in 29..31)
            // 130 seconds in all pass, which is more than the at most 120 seconds left, so the
            // countdown is expected to stop at 0 rather than go below it.
            passSeconds(100)
            assertEquals(0L, timer(scenario))
            compose.onNodeWithText("Update QR").assertIsEnabled().performClick()
            // A new code counts again from two minutes, and "01' 5" tolerates a tick already gone.
            compose.waitUntil(5_000) { screenTexts(compose, scenario).any { it.startsWith("02' 00") || it.startsWith("01' 5") } }
            assertNotEquals(first, token())
        }
    }

    @Test
    fun pausingStopsTheCountdown() {
        launchRoute(compose, "qr").use { scenario ->
            compose.waitUntil(5_000) { screenTexts(compose, scenario).any { it.endsWith("''") } }
            // Moving to STARTED pauses the activity, and from then on the countdown is expected to
            // hold its value.
            scenario.moveToState(Lifecycle.State.STARTED)
            val paused = timer(scenario)
            passSeconds(30)
            assertEquals(paused, timer(scenario))
        }
    }

    @Test
    fun aBackendErrorShowsTheErrorToastOnce() {
        // The backend is stopped before launch, so the first load of the QR code fails.
        backend.backend.stop()
        launchRoute(compose, "qr").use { scenario ->
            compose.waitUntil(5_000) { ShadowToast.shownToastCount() > 0 }
            settle(compose, scenario)
            // Exactly one toast is expected after settling, not one per retry or recomposition.
            assertEquals(1, ShadowToast.shownToastCount())
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
            compose.onNodeWithText("Update QR").assertIsEnabled()
        }
    }
}
