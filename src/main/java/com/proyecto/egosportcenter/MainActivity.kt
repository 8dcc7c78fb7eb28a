package com.proyecto.egosportcenter

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/**
 * The launcher. Opens the screen named by the launching intent's [EXTRA_ROUTE] extra; the screen's
 * arguments come as the other extras.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val route = intent.getStringExtra(EXTRA_ROUTE) ?: DEFAULT_ROUTE
        val extras = intent.extras ?: Bundle()
        setContent {
            AppNavHost(rememberNavController(), route, extras)
        }
    }

    companion object {
        const val EXTRA_ROUTE = "route"
        const val DEFAULT_ROUTE = "home"
    }
}

@Composable
fun AppNavHost(navController: NavHostController, startRoute: String, extras: Bundle) {
    NavHost(navController = navController, startDestination = startRoute) {
        composable(MainActivity.DEFAULT_ROUTE) { Text("") }
    }
}
