/* Stand-in for the gym backend's calendar endpoints (see Backend.kt). */
package backend

fun Backend.calendarEndpoints() {
}
