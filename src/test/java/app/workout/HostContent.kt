package app.workout

import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import com.proyecto.egosportcenter.MainActivity

/** Starts the app like the launcher and, once its first screen is up, shows [content] in it as a caller would. */
fun hostContent(compose: ComposeTestRule, content: @Composable () -> Unit): ActivityScenario<MainActivity> {
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    waitFor(compose) {
        var shown = false
        scenario.onActivity { shown = (it.findViewById<ViewGroup>(android.R.id.content)?.childCount ?: 0) > 0 }
        shown
    }
    scenario.onActivity { it.setContent(content = content) }
    compose.waitForIdle()
    return scenario
}

/** Lets the main looper and the app's background work run until [condition] holds (10 s at most). */
fun waitFor(compose: ComposeTestRule, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Condition not met in 10 s" }
        compose.waitForIdle()
        Thread.sleep(50)
    }
}
