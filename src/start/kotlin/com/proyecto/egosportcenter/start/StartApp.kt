package com.proyecto.egosportcenter.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import backend.BackendRule
import com.proyecto.egosportcenter.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches the app under Robolectric at the route given by -Droute
 * (arguments as -Dargs="key=value;key=value"), with the backend stand-in running, prints the texts
 * the screen shows and saves target/screens/<route>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() } ?: MainActivity.DEFAULT_ROUTE
        val extras = System.getProperty("args").orEmpty().split(';').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        launchRoute(compose, route, extras).use { scenario ->
            println("=== Screen at route '$route' ===")
            screenTexts(compose, scenario).forEach { println(it) }
            val png = File("target/screens/$route.png")
            saveScreenshot(scenario, png)
            println("=== Screenshot: ${png.absolutePath} ===")
        }
    }
}
