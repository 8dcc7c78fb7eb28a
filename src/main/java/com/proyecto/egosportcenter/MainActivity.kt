package com.proyecto.egosportcenter

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.navigation.NavBackStackEntry
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.proyecto.egosportcenter.routes.bookingRoutes
import com.zalnerix.commonfunctions.composable.AppTheme
import com.proyecto.egosportcenter.routes.loginRoutes
import com.proyecto.egosportcenter.routes.rewardsRoutes
import com.proyecto.egosportcenter.routes.workoutRoutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import repository.SettingsRepository

/**
 * The launcher. Loads the centre's settings, then opens the screen named by the launching intent's
 * [EXTRA_ROUTE] extra; the screen's arguments come as the other extras.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val route = intent.getStringExtra(EXTRA_ROUTE) ?: DEFAULT_ROUTE
        val extras = intent.extras ?: Bundle()
        lifecycleScope.launch {
            get<SettingsRepository>().refresh()
            setContent {
                AppTheme {
                    AppNavHost(rememberNavController(), route, extras)
                }
            }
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
        // The home and induction screens are outside this code: placeholders the flows can reach
        composable(MainActivity.DEFAULT_ROUTE) { Text(stringResource(R.string.app_name)) }
        composable("induction") { Text(stringResource(R.string.app_name)) }
        loginRoutes(navController, extras)
        workoutRoutes(navController, extras)
        rewardsRoutes(navController, extras)
        bookingRoutes(navController, extras)
    }
}

/**
 * Shows a View-system fragment inside a Compose route; the fragment finds [navController] with
 * Navigation.findNavController(view).
 */
@Composable
fun FragmentRoute(fragmentClass: Class<out Fragment>, navController: NavHostController, arguments: Bundle? = null) {
    val fragmentManager = (LocalContext.current as FragmentActivity).supportFragmentManager
    val containerId = rememberSaveable { View.generateViewId() }
    AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
        FragmentContainerView(context).apply {
            id = containerId
            Navigation.setViewNavController(this, navController)
            if (fragmentManager.findFragmentById(containerId) == null) {
                fragmentManager.commit { replace(containerId, fragmentClass, arguments) }
            }
        }
    })
    DisposableEffect(containerId) {
        onDispose {
            val fragment = fragmentManager.findFragmentById(containerId)
            if (fragment != null && !fragmentManager.isStateSaved) fragmentManager.commit { remove(fragment) }
        }
    }
}

/** A route argument: from the navigation that opened the route, else from the launching intent. */
fun NavBackStackEntry.arg(name: String, extras: Bundle): String? = arguments?.getString(name) ?: extras.getString(name)

/** Opens [route] with String arguments. */
fun NavHostController.open(route: String, vararg args: Pair<String, String>) =
    navigate(graph.findNode(route)!!.id, bundleOf(*args))

/** Back: the previous screen, or out of the app from the first one. */
@Composable
fun back(navController: NavHostController): () -> Unit {
    val activity = LocalContext.current as Activity
    return { if (navController.previousBackStackEntry != null) navController.popBackStack() else activity.finish() }
}

/** A backend value for a screen, [initial] until it is loaded or when it can't be; set on the main thread, where Compose reads it. */
@Composable
fun <T> load(initial: T, vararg keys: Any?, call: suspend () -> T?): T =
    produceState(initial, *keys) { value = withContext(Dispatchers.Main) { call() } ?: initial }.value
