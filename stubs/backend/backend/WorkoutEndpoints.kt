/* Stand-in for the gym backend's workout endpoints (see Backend.kt). */
package backend

fun Backend.workoutEndpoints() {
}
