/* Stand-in for the gym backend's booking endpoints (see Backend.kt). */
package backend

fun Backend.bookingEndpoints() {
}
