/*
 * Robolectric UI tests of the booking screen at the book_service route, run against the backend
 * rule's data. Each test opens a service by id, picks a day by its label and taps buttons by their
 * text, settling after each step. It then checks dialog texts, stored bookings, a started calendar
 * intent or the wallet balance. Which dialog appears depends on the service, the day and the
 * credit balance in the backend data; some steps edit that data while the screen is open.
 */
package app.booking.ui

import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import backend.BackendRule
import com.google.gson.JsonObject
import com.proyecto.egosportcenter.MainActivity
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookServiceScreenTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Days are counted in a fixed zone, not the machine's default zone.
     */
    private val today = LocalDate.now(ZoneId.of("Europe/Madrid"))
    /**
     * Returns the first day from today+from to today+to that is a Sunday, or by default is not
     * one. For example, day(0, 3) is today unless today is Sunday, and then it is tomorrow. It
     * throws if no day qualifies.
     */
    private fun day(from: Long, to: Long, sunday: Boolean = false) =
        (from..to).map { today.plusDays(it) }.first { (it.dayOfWeek == DayOfWeek.SUNDAY) == sunday }

    /**
     * Opens the screen with the service id and a name as extras, then selects the day.
     */
    private fun open(service: String, day: LocalDate): ActivityScenario<MainActivity> =
        launchRoute(compose, "book_service", mapOf("id" to service, "name" to "Service $service")).also { pick(day, it) }

    private fun pick(day: LocalDate, scenario: ActivityScenario<MainActivity>) {
        // The label is the day formatted like "Mon 05/02"; scrolling first brings days that are
        // off screen into view.
        compose.onNodeWithText(day.format(DateTimeFormatter.ofPattern("EEE dd/MM"))).performScrollTo().performClick()
        settle(compose, scenario)
    }

    private fun click(text: String, scenario: ActivityScenario<MainActivity>) {
        // Takes the first match, since the same text can appear more than once.
        compose.onAllNodesWithText(text)[0].performClick()
        settle(compose, scenario)
    }

    // A dialog may come one frame after the backend's answer: waits for it, then names what is shown
    private fun shows(scenario: ActivityScenario<MainActivity>, vararg texts: String) {
        // A timeout is swallowed so that the assertion below reports the texts actually shown.
        runCatching { compose.waitUntil(5_000) { screenTexts(compose, scenario).containsAll(texts.toList()) } }
        val shown = screenTexts(compose, scenario)
        assertTrue("$shown", shown.containsAll(texts.toList()))
    }

    private fun bookings() = synchronized(backend.data) { backend.data.getAsJsonObject("booking").getAsJsonArray("bookings").map { it.asJsonObject } }

    @Test
    fun aFreeSlotIsBookedAddedToTheCalendarAndCancelled() {
        val day = day(0, 3)
        open("7", day).use { scenario ->
            click("Book", scenario)
            // For service 7, a free slot opens the confirm-booking dialog.
            click("Confirm", scenario)
            shows(scenario, "Your slot is booked.")
            click("Add to calendar", scenario)
            var event: Intent? = null
            // Robolectric records started activities instead of launching them, so the next one
            // must be the calendar insert.
            scenario.onActivity { event = shadowOf(it).nextStartedActivity }
            assertEquals(Intent.ACTION_INSERT, event!!.action)
            assertEquals("Physiotherapy", event!!.getStringExtra(CalendarContract.Events.TITLE))
            // The booking must be stored under that day's 09:00 slot id.
            assertTrue(bookings().any { it["slotId"].asString == "$day-0900-p1" })

            click("Cancel booking", scenario)
            click("Confirm", scenario)
            shows(scenario, "Your booking is cancelled.")
            assertFalse(bookings().any { it["slotId"].asString == "$day-0900-p1" })
        }
    }

    @Test
    fun theBackendsAnswerPicksTheDialog() {
        // For service 8, the backend answers with the credits dialog while the balance covers the
        // cost.
        open("8", day(0, 3)).use { scenario ->
            click("Book", scenario)
            shows(scenario, "This slot costs 2 credits; you have 4.")
            click("Redeem credits", scenario)
            shows(scenario, "Your slot is booked.")
            click("Not necessary", scenario)
        }
        // the wallet shows the balance that booking left
        launchRoute(compose, "wallet").use { assertTrue(screenTexts(compose, it).containsAll(listOf("2", "credits available"))) }
        open("8", day(0, 3)).use { scenario ->
            synchronized(backend.data) { backend.data.getAsJsonObject("booking").addProperty("credits", 1) }
            click("Book", scenario)
            shows(scenario, "Buy credits", "This slot costs 2 credits and you have 1.")
            click("Skip", scenario)

            // A day 4 to 6 days ahead lies beyond the three-day window, so the backend answers
            // with the date dialog.
            val late = day(4, 6)
            pick(late, scenario)
            click("Book", scenario)
            // The message names the first bookable day, three days before the slot's day.
            shows(scenario, "Slots of $late can be booked from ${late.minusDays(3)}.")
        }
        open("9", day(0, 3)).use { scenario ->
            click("Book", scenario)
            shows(scenario, "This service needs a subscription.")
        }
    }

    @Test
    fun aTakenSlotIsRefusedAndADayWithoutSlotsSaysSo() {
        val day = day(0, 3)
        open("7", day).use { scenario ->
            click("Marc Vidal", scenario)
            assertEquals(listOf("11:00 - 11:45", "18:00 - 18:45"), screenTexts(compose, scenario).filter { " - " in it })
            // Adds another user's booking of the 11:00 slot while the screen is open, so the
            // backend refuses the booking on Book.
            synchronized(backend.data) {
                backend.data.getAsJsonObject("booking").getAsJsonArray("bookings").add(JsonObject().apply {
                    addProperty("id", 9); addProperty("slotId", "$day-1100-p2"); addProperty("serviceId", 7)
                    addProperty("user", "other@example.com"); addProperty("credits", 0)
                })
            }
            click("Book", scenario)
            shows(scenario, "This slot is already taken")
            click("Understood", scenario)

            // A Sunday within the next week has no slots.
            pick(day(0, 6, sunday = true), scenario)
            shows(scenario, "There are no times for this day.")
        }
    }
}
