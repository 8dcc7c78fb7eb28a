/* Stand-in for the gym backend's login endpoints (see Backend.kt). */
package backend

fun Backend.loginEndpoints() {
}
