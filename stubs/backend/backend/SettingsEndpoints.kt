/* Stand-in for the gym backend's settings and user endpoints (see Backend.kt). */
package backend

import java.time.Instant

fun Backend.settingsEndpoints() {
    on("GET", "/settings") {
        data.getAsJsonObject("settings").deepCopy().apply { addProperty("serverDate", Instant.now().toString()) }
    }
    on("GET", "/users/me") { data.getAsJsonObject("user") }
}
