package destinations

import androidx.navigation.NavController

/** Where the login flow goes next, by the app route of that screen. */
enum class LoginDestination(val route: String) {
    INDUCTION("induction"),
    HOME("home");

    /** Opens this destination's screen where the app's graph has one. */
    fun open(navController: NavController) {
        if (navController.graph.findNode(route) != null) navController.navigate(route)
    }
}
