/* Stand-in for the gym backend's calendar endpoints (see Backend.kt). */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneId

fun Backend.calendarEndpoints() {
    fun calendar() = data.getAsJsonObject("calendar")
    // The day of a moment in the user's time zone
    fun day(date: JsonElement) =
        Instant.parse(date.asString).atZone(ZoneId.of(data.getAsJsonObject("settings")["timeZone"].asString)).toLocalDate().toString()

    on("GET", "/calendar/routine") {
        val workouts = JsonArray()
        val days = sortedSetOf<String>()
        calendar()["plannedWorkouts"].asJsonArray.forEach { planned ->
            val completed = JsonArray()
            planned.asJsonObject["sessions"].asJsonArray.map { it.asJsonObject }
                .filter { it["dateCompleted"]?.isJsonNull == false }
                .forEach { completed.add(it); days += day(it["dateCompleted"]) }
            workouts.add(planned.deepCopy().asJsonObject.apply { add("sessions", completed) })
        }
        val bookings = calendar()["bookings"].asJsonArray
        bookings.forEach { days += it.asJsonObject["dateProgram"].asString }
        JsonObject().apply {
            add("datesWithInformation", Backend.gson.toJsonTree(days))
            add("workouts", workouts)
            add("bookings2", bookings)
        }
    }

    on("GET", "/calendar/workouts") {
        val validated = calendar()["workouts"].asJsonArray.map { it.asJsonObject }.filter { it["validated"].asBoolean }
        fun kind(kind: String) = validated.filter { it["kind"].asString == kind }
        mapOf(
            "datesWithInformation" to validated.map { day(it["date"]) }.toSortedSet(),
            "validatedWorkouts" to kind("strength"),
            "validatedVirtuals" to kind("virtual"),
            "validatedSports" to kind("sport"),
            "validatedActivities" to kind("activity"),
        )
    }

    on("GET", "/calendar/observations/{idExerciseDetail}") { req ->
        calendar().getAsJsonObject("observations")[req.path["idExerciseDetail"]]
            ?: throw Backend.HttpError(404, "Exercise not found")
    }
}
