/* Stand-in for the gym backend's workout endpoints (see Backend.kt): program and workout templates, the user's
 * assigned copies (one active at a time), finishing a program and saving a session as a workout. */
package backend

import com.google.gson.JsonObject
import java.time.Instant

fun Backend.workoutEndpoints() {
    val workout = { data.getAsJsonObject("workout") }
    val newId = { (workout()["nextId"].asInt).also { workout().addProperty("nextId", it + 1) }.toString() }
    val programs = { assigned: String? -> workout().getAsJsonObject(if (assigned == "true") "assignedPrograms" else "programs") }
    fun find(store: JsonObject, id: String?, what: String) = store.getAsJsonObject(id) ?: throw Backend.HttpError(404, "$what not found")

    /** Copies [template] into [store] under a new id as the user's active assignment, unless one is active and not [force]d. */
    fun assign(store: JsonObject, template: JsonObject, force: Boolean, extra: JsonObject.() -> Unit): JsonObject {
        val result = JsonObject()
        if (!workout()["activeWorkout"].isJsonNull && !force) return result.apply { addProperty("alreadyHasWorkout", true) }
        val id = newId()
        store.add(id, template.deepCopy().apply { addProperty("id", id); extra() })
        workout().addProperty("activeWorkout", id)
        return result.apply { addProperty("assignedId", id); addProperty("alreadyHasWorkout", false) }
    }

    on("GET", "/programs/{id}") { req -> find(programs(req.query["assigned"]), req.path["id"], "Program") }
    on("POST", "/programs/{id}/assign") { req ->
        val template = find(programs(null), req.path["id"], "Program")
        assign(programs("true"), template, req.query["force"] == "true") { addProperty("startDate", Instant.now().toString()) }
    }
    on("DELETE", "/programs/{id}") { req ->
        val id = req.path["id"]
        programs(req.query["assigned"]).remove(id) ?: throw Backend.HttpError(404, "Program not found")
        if (workout()["activeWorkout"].let { !it.isJsonNull && it.asString == id }) workout().add("activeWorkout", null)
        JsonObject()
    }
    on("POST", "/programs/{id}/finish") { req ->
        val id = req.path["id"]
        find(programs("true"), id, "Program").addProperty("finished", true)
        if (workout()["activeWorkout"].let { !it.isJsonNull && it.asString == id }) workout().add("activeWorkout", null)
        JsonObject()
    }
    on("GET", "/workouts/{id}") { req -> find(workout().getAsJsonObject("workouts"), req.path["id"], "Workout") }
    on("POST", "/workouts/{id}/assign") { req ->
        val workouts = workout().getAsJsonObject("workouts")
        assign(workouts, find(workouts, req.path["id"], "Workout"), req.query["force"] == "true") { addProperty("assigned", true) }
    }
    on("POST", "/workouts") { req ->
        val name = req.body["name"]?.takeUnless { it.isJsonNull }?.asString
        if (name.isNullOrBlank()) throw Backend.HttpError(400, "A workout needs a name")
        val id = newId()
        val saved = req.body.deepCopy().apply { addProperty("id", id); addProperty("description", "") }
        workout().getAsJsonObject("workouts").add(id, saved)
        saved
    }
}
