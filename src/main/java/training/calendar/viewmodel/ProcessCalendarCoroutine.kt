/*
 * Rebuilds the per-day calendar map `workoutsByDate` from the two loaded calendars. First it
 * collects every date that either `routineCalendar` or `workoutsCalendar` marks as having
 * information, formatted as UTC "yyyy-MM-dd" keys. For each key it builds one list: routine
 * session items, then matching bookings, then four validated-item groups converted concurrently in
 * the given scope. Finally it formats `controlCalendar`'s time in the device zone and passes it to
 * `setCurrentDate`.
 */
package training.calendar.viewmodel

import androidx.collection.ArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import model.CalendarItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import utils.ServerDateFormatter

suspend fun CalendarViewModel.processCalendar(coroutineScope: CoroutineScope) {
    // Clearing first makes this a full rebuild, so days no longer reported by either calendar
    // disappear.
    workoutsByDate.clear()
    // A set keeps a day present in both calendars from being processed twice.
    val datesWithWorkouts = ArraySet<String>()
    routineCalendar?.let {
        it.datesWithInformation.forEach { date ->
            datesWithWorkouts.add(
                ServerDateFormatter.format(
                    date,
                    "yyyy-MM-dd",
                    TimeZone.getTimeZone("UTC")
                )
            )
        }
    }
    workoutsCalendar?.let {
        it.datesWithInformation.forEach { date ->
            datesWithWorkouts.add(
                ServerDateFormatter.format(
                    date,
                    "yyyy-MM-dd",
                    TimeZone.getTimeZone("UTC")
                )
            )
        }
    }
    datesWithWorkouts.forEach { day ->
         val listCalendar = mutableListOf<CalendarItem>()
        routineCalendar?.let { routineCalendarData ->
            val routineSessions = routineCalendarData.workouts?.flatMap { plannedWorkout ->
                val sessions = plannedWorkout.sessions.filter { session ->
                    val usedCurrentDate = ServerDateFormatter.format(
                        session.dateCompleted,
                        "yyyy-MM-dd",
                        userPreferences.getUserSettings().timeZoneByIana
                    )
                    // Session dates are formatted in the user's IANA zone, while `day` keys come
                    // from UTC, so a session's match depends on that zone.
                    usedCurrentDate.contains(day)
                }.map { session ->
                    // Sessions without a workout header list their exercises one by one
                    if (session.idWorkoutHeader == -1) {
                        // Each exercise gets its own item: `idTypeWorkout` 13 maps to viewType 3,
                        // 5..7 (for example 6) maps to 4, and anything else (for example 4) maps
                        // to 2.
                        session.mainPart.map { workPlace ->
                            CalendarItem(
                                viewType = if (workPlace.idTypeWorkout == 13) 3 else if (workPlace.idTypeWorkout in 5..7) 4 else 2,
                                name = workPlace.exercise.orEmpty(),
                                workPlace = workPlace
                            )
                        }
                    } else {
                        // A session with a header becomes one item, named by `objetiveDescription`
                        // or by `objetive` when the description is empty.
                        listOf(
                            CalendarItem(
                                viewType = 1,
                                name = if (plannedWorkout.objetiveDescription.isEmpty()) plannedWorkout.objetive else plannedWorkout.objetiveDescription,
                                session = session,
                                urlImageGoalBackground = plannedWorkout.urlImageGoalBackground,
                                imageGoalBackground = plannedWorkout.imageGoalBackground
                            )
                        )
                    }
                }
                // This is a list of item lists per planned workout, which `flatten` merges into
                // one list.
                sessions
            }?.flatten().orEmpty()
            listCalendar.addAll(routineSessions)
        }
        // `map` is used only for its side effect, and bookings match by exact string equality on
        // `dateProgram`.
        routineCalendar?.bookings2?.map { bookingClass ->
            if (bookingClass.dateProgram == day) {
                listCalendar.add(
                    CalendarItem(
                        viewType = 6,
                        name = bookingClass.activityName,
                        booking = bookingClass
                    )
                )
            }
        }
        // The four conversions start without waiting on each other, and each one awaits below.
        val strenghts = coroutineScope.async {
            workoutsCalendar?.validatedWorkouts.toCalendarItems(
                day = day,
                viewType = 5
            )
        }
        val virtuals = coroutineScope.async {
            workoutsCalendar?.validatedVirtuals.toCalendarItems(
                day = day,
                viewType = 9
            )
        }
        val sports = coroutineScope.async {
            workoutsCalendar?.validatedSports.toCalendarItems(
                day = day,
                viewType = 8
            )
        }
        val activities = coroutineScope.async {
            workoutsCalendar?.validatedActivities.toCalendarItems(
                day = day,
                viewType = 7
            )
        }
        // Awaiting in this fixed order keeps items ordered as activities, sports, virtuals, then
        // strengths, whatever order the jobs finish in; a failed job rethrows here.
        listCalendar.apply {
            addAll(activities.await())
            addAll(sports.await())
            addAll(virtuals.await())
            addAll(strenghts.await())
        }

        workoutsByDate[day] = listCalendar
    }

    val currentDate = controlCalendar.time
    // This uses the device's default locale and zone, not the UTC used for the map keys.
    val formatterCurrentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }
    val currentDayDate = formatterCurrentDate.format(currentDate)
    setCurrentDate(currentDayDate)
}
