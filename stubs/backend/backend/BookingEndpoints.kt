/*
 * Stand-in for the gym backend's booking endpoints (see Backend.kt): a service's slots of a day from its
 * professionals' hours, what booking a slot takes (booking window, subscription, credits), booking and
 * cancelling (refusing taken slots, spending and refunding credits), booked activities, the
 * virtual-class catalogue and the user's notifications.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private class Slot(val id: String, val date: LocalDate, val start: LocalTime, val end: LocalTime, val professional: String, val owner: String?)

private val Backend.section: JsonObject get() = data.getAsJsonObject("booking")
private val Backend.bookings: JsonArray get() = section.getAsJsonArray("bookings")
private val Backend.me: String get() = data.getAsJsonObject("user")["email"].asString
private fun Backend.zone() = ZoneId.of(data.getAsJsonObject("settings")["timeZone"].asString)
private fun Backend.objects(name: String) = section.getAsJsonArray(name).map { it.asJsonObject }

private fun Backend.service(id: String?) =
    objects("services").firstOrNull { it["id"].asString == id } ?: throw Backend.HttpError(404, "No service $id")

private fun Backend.professionals(service: JsonObject) =
    objects("professionals").filter { p -> p.getAsJsonArray("services").any { it.asInt == service["id"].asInt } }

// A professional is busy in a slot booked for any of their services; slot ids are date-HHmm-professional
private fun Backend.slots(service: JsonObject, date: LocalDate, professionalId: String?): List<Slot> {
    if (section.getAsJsonArray("closedDays").any { it.asString == date.dayOfWeek.name }) return emptyList()
    val owners = bookings.associate { it.asJsonObject["slotId"].asString to it.asJsonObject["user"].asString }
    return professionals(service).filter { professionalId == null || it["id"].asString == professionalId }.flatMap { p ->
        p.getAsJsonArray("hours").map { hour ->
            val start = LocalTime.parse(hour.asString)
            val id = "$date-${start.format(DateTimeFormatter.ofPattern("HHmm"))}-${p["id"].asString}"
            Slot(id, date, start, start.plusMinutes(service["minutes"].asLong), p["name"].asString, owners[id])
        }
    }.sortedBy { it.start }
}

private fun Backend.slot(service: JsonObject, id: String): Slot {
    val date = runCatching { LocalDate.parse(id.take(10)) }.getOrNull()
    return date?.let { slots(service, it, null).firstOrNull { slot -> slot.id == id } }
        ?: throw Backend.HttpError(404, "This slot does not exist")
}

/** What booking [slot] takes: CONFIRM, DATE (outside the booking window), SUBSCRIPTION, PREMIUM (credits enough) or CREDITS. */
private fun Backend.decide(service: JsonObject, slot: Slot): Pair<String, String?> {
    if (slot.owner != null) throw Backend.HttpError(409, "This slot is already taken")
    val days = service["bookingDays"].asLong
    if (slot.date.isAfter(LocalDate.now(zone()).plusDays(days))) {
        return "DATE" to "Slots of ${slot.date} can be booked from ${slot.date.minusDays(days)}."
    }
    val subscribed = section["subscription"].asBoolean
    val cost = service["credits"].asInt
    val credits = section["credits"].asInt
    return when {
        subscribed || service["kind"].asString == "free" -> "CONFIRM" to null
        service["kind"].asString == "subscription" -> "SUBSCRIPTION" to null
        credits >= cost -> "PREMIUM" to "This slot costs $cost credits; you have $credits."
        else -> "CREDITS" to "This slot costs $cost credits and you have $credits."
    }
}

private fun Backend.millis(date: LocalDate, time: LocalTime) = LocalDateTime.of(date, time).atZone(zone()).toInstant().toEpochMilli()

fun Backend.bookingEndpoints() {
    on("GET", "/services/{id}/slots") { req ->
        val service = service(req.path["id"])
        val date = req.query["date"]?.let(LocalDate::parse) ?: LocalDate.now(zone())
        mapOf(
            "professionals" to professionals(service).map { mapOf("professionalId" to it["id"].asString, "name" to it["name"].asString) },
            "slotsInTime" to slots(service, date, req.query["professionalId"]).map {
                mapOf(
                    "id" to it.id, "timeStart" to it.start.toString(), "timeEnd" to it.end.toString(),
                    "professionalName" to it.professional, "available" to (it.owner == null), "booked" to (it.owner == me),
                )
            },
        )
    }
    on("GET", "/services/{id}/slots/{slotId}/check") { req ->
        val service = service(req.path["id"])
        val (action, message) = decide(service, slot(service, req.path["slotId"]!!))
        mapOf("action" to action, "message" to message)
    }
    on("POST", "/services/{id}/bookings") { req ->
        val service = service(req.path["id"])
        val slot = slot(service, req.body["slotId"].asString)
        val (action, message) = decide(service, slot)
        val cost = when (action) {
            "CONFIRM" -> 0
            "PREMIUM" -> if (req.body["useCredits"]?.asBoolean == true) service["credits"].asInt else throw Backend.HttpError(402, message!!)
            "SUBSCRIPTION" -> throw Backend.HttpError(403, "This service needs a subscription.")
            else -> throw Backend.HttpError(409, message!!)
        }
        section.addProperty("credits", section["credits"].asInt - cost)
        val id = section["nextBookingId"].asInt
        section.addProperty("nextBookingId", id + 1)
        bookings.add(Backend.gson.toJsonTree(mapOf("id" to id, "slotId" to slot.id, "serviceId" to service["id"].asInt, "user" to me, "credits" to cost)))
        mapOf(
            "title" to service["name"].asString, "location" to service["location"].asString,
            "beginTime" to millis(slot.date, slot.start), "endTime" to millis(slot.date, slot.end),
        )
    }
    on("DELETE", "/services/{id}/bookings/{slotId}") { req ->
        val booking = bookings.map { it.asJsonObject }.firstOrNull { it["slotId"].asString == req.path["slotId"] && it["user"].asString == me }
            ?: throw Backend.HttpError(404, "You have no booking in this slot.")
        bookings.remove(booking)
        section.addProperty("credits", section["credits"].asInt + booking["credits"].asInt)
        JsonObject()
    }
    on("GET", "/bookings/{id}") { req ->
        val booking = bookings.map { it.asJsonObject }.firstOrNull { it["id"].asString == req.path["id"] && it["user"].asString == me }
            ?: throw Backend.HttpError(404, "No booking ${req.path["id"]}")
        val service = service(booking["serviceId"].asString)
        val slotId = booking["slotId"].asString
        mapOf(
            "activityPhoto" to service["photo"].asString, "activityName" to service["name"].asString,
            "dateProgram" to slotId.take(10), "timeStart" to "${slotId.substring(11, 13)}:${slotId.substring(13, 15)}",
            "duration" to service["minutes"].asInt,
        )
    }
    on("GET", "/virtual-classes") {
        val virtual = section.getAsJsonObject("virtual")
        if (!virtual["enabled"].asBoolean) throw Backend.HttpError(403, "Virtual classes are not available at this centre.")
        virtual["catalogue"]
    }
    on("GET", "/notifications") { section.getAsJsonArray("notifications").sortedByDescending { Instant.parse(it.asJsonObject["date"].asString) } }
}
