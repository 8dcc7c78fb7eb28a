/* Stand-in for the gym backend's rewards endpoints (see Backend.kt). */
package backend

fun Backend.rewardsEndpoints() {
}
