/*
 * Tests CalendarViewModel, obtained from Koin, over the backend's calendar data. loadCalendar
 * fills workoutsByDate, keyed by ISO day string, and uiState, which holds the selected day and its
 * items. One test adds a sport item at noon today in Madrid time and checks the grouping by day in
 * that zone, the item order within a day, and that today is selected. With the backend stopped, no
 * day is built and the state reports an error.
 */
package training.calendar.viewmodel

import backend.BackendRule
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import model.CalendarItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import repository.SettingsRepository

@RunWith(RobolectricTestRunner::class)
class CalendarViewModelTest {
    @get:Rule
    val backend = BackendRule()

    private val viewModel: CalendarViewModel by lazy { get(CalendarViewModel::class.java) }

    /**
     * Renders each item as "viewType name" so that lists compare as plain strings. A null list
     * renders as an empty list.
     */
    private fun List<CalendarItem>?.shown() = orEmpty().map { "${it.viewType} ${it.name}" }

    @Test
    fun loadingTheCalendarGroupsEveryKindByDayAndSelectsToday() = runBlocking {
        val today = LocalDate.now()
        // Noon in Madrid, turned into an Instant, falls on today in the user's zone whatever the
        // machine's own zone is.
        val noon = today.atTime(12, 0).atZone(ZoneId.of("Europe/Madrid")).toInstant()
        synchronized(backend.data) {
            backend.data.getAsJsonObject("calendar")["workouts"].asJsonArray.add(JsonParser.parseString(
                """{"id": 6, "kind": "sport", "name": "Swimming", "date": "$noon", "validated": true}"""))
        }
        // Settings are refreshed before the calendar loads, so the repository already holds the
        // backend settings, including the Madrid zone.
        get<SettingsRepository>(SettingsRepository::class.java).refresh()

        viewModel.loadCalendar()

        val days = viewModel.workoutsByDate
        // Days come from every kind of item in the data, plus today from the added item.
        assertEquals(setOf("2025-03-10", "2025-03-12", "2025-03-13", "2025-03-14", today.toString()), days.keys)
        assertEquals(listOf("1 Gain muscle mass"), days["2025-03-10"].shown())
        // Completed at 23:30 UTC on the 11th: the 12th in the user's zone (Madrid)
        assertEquals(
            listOf("3 Treadmill", "4 Plank", "2 Bench press", "6 Spinning", "7 Pilates", "8 Padel", "9 Virtual cycling", "5 Leg day"),
            days["2025-03-12"].shown(),
        )
        assertEquals(listOf("6 Yoga"), days["2025-03-13"].shown())
        // No goal description: the goal's name; the unvalidated Tennis is left out
        assertEquals(listOf("1 Endurance"), days["2025-03-14"].shown())
        val state = viewModel.uiState.value
        assertEquals(today.toString(), state.selectedDay)
        // The prefix is the viewType, not the id: the added item has id 6 and kind sport and shows
        // with type 8, as Padel does.
        assertEquals(listOf("8 Swimming"), state.items.shown())
        assertFalse(state.isError)
    }

    @Test
    fun withoutTheBackendNoDayIsBuiltAndTheErrorIsShown() = runBlocking {
        backend.backend.stop()

        viewModel.loadCalendar()

        // Both the day map and the selected items stay empty when the load fails, with isError
        // set.
        assertTrue(viewModel.workoutsByDate.isEmpty())
        assertTrue(viewModel.uiState.value.isError)
        assertTrue(viewModel.uiState.value.items.isEmpty())
    }
}
