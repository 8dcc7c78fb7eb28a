/*
 * Robolectric tests of NotificationHistoryActivity, launched directly with ActivityScenario rather
 * than through a route. The main color extra is required: with it, the history lists titles newest
 * first, a title opens its detail, and Back returns to the list and then finishes the activity.
 * Launching with no extras fails with an IllegalStateException.
 */
package com.zalnerix.notifications.activity

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import args.NotificationHistoryArgs
import backend.BackendRule
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationHistoryActivityTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The getter builds a new Intent on each read, so extras put by one launch never carry over to
     * the next.
     */
    private val intent get() = Intent(ApplicationProvider.getApplicationContext(), NotificationHistoryActivity::class.java)

    @Test
    fun theHistoryShowsNewestFirstOpensOneAndBackLeaves() {
        // The main color is passed as a hex string under NotificationHistoryArgs.MAIN_COLOR.
        ActivityScenario.launch<NotificationHistoryActivity>(intent.putExtra(NotificationHistoryArgs.MAIN_COLOR, "#0B5FA5")).use { scenario ->
            settle(compose, scenario)
            val texts = screenTexts(compose, scenario)
            // Texts starting with a digit are dropped, so only the heading and titles are
            // compared, in the order shown.
            assertEquals(listOf("Notifications", "Pool closed on Friday", "Welcome to the centre"), texts.filter { !it[0].isDigit() })
            compose.onNodeWithText("Pool closed on Friday").performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("The pool closes on Friday for maintenance."))
            // The first Back leaves the detail and returns to the list.
            compose.onNodeWithContentDescription("Back").performClick()
            settle(compose, scenario)
            // The second Back, made from the list, should finish the activity.
            compose.onNodeWithContentDescription("Back").performClick()
            var finishing = false
            // isFinishing is copied out of onActivity into a local so that it can be asserted
            // outside the callback.
            scenario.onActivity { finishing = it.isFinishing }
            assertTrue(finishing)
        }
    }

    @Test
    fun withoutExtrasItFails() {
        // close() is only reached if the launch does not throw.
        val error = assertThrows(IllegalStateException::class.java) { ActivityScenario.launch<NotificationHistoryActivity>(intent).close() }
        assertTrue(error.message!!.contains("null extras"))
    }
}
