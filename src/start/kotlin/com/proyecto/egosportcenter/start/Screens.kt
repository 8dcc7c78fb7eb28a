package com.proyecto.egosportcenter.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.proyecto.egosportcenter.MainActivity
import okhttp3.OkHttpClient
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app the way the launcher does, at [route] with the screen's arguments as extras, and
 * waits until the screen has settled (settings loaded, first data shown).
 */
fun launchRoute(compose: ComposeTestRule, route: String, extras: Map<String, String> = emptyMap()): ActivityScenario<MainActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        .putExtra(MainActivity.EXTRA_ROUTE, route)
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    val scenario = ActivityScenario.launch<MainActivity>(intent)
    settle(compose, scenario)
    return scenario
}

/**
 * Lets the main looper and the app's background work run until no backend call is under way and the
 * shown texts stop changing.
 */
fun settle(compose: ComposeTestRule, scenario: ActivityScenario<out Activity>, maxMillis: Long = 10_000) {
    var last: List<String>? = null
    var stable = 0
    val end = System.currentTimeMillis() + maxMillis
    while (System.currentTimeMillis() < end && stable < 6) {
        compose.waitForIdle()
        Thread.sleep(50)
        val now = screenTexts(compose, scenario)
        if (now == last && now.isNotEmpty() && backendCalls() == 0) stable++ else stable = 0
        last = now
    }
}

/** The app's HTTP calls running or queued. */
private fun backendCalls(): Int {
    val dispatcher = (KoinJavaComponent.get<Retrofit>(Retrofit::class.java).callFactory() as OkHttpClient).dispatcher
    return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount()
}

/** The texts the screen shows: Compose semantics texts of every window, then the Views' texts. */
fun screenTexts(compose: ComposeTestRule, scenario: ActivityScenario<out Activity>): List<String> {
    val texts = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.children.forEach(::walk)
    }
    runCatching { compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk) }
    scenario.onActivity { activity ->
        fun walkViews(view: View) {
            if (view is TextView && view.isShown && view.text.isNotEmpty()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walkViews(view.getChildAt(i))
        }
        walkViews(activity.window.decorView)
    }
    return texts.filter { it.isNotBlank() }
}

/** Draws the activity's window into a PNG file. */
fun saveScreenshot(scenario: ActivityScenario<out Activity>, file: File) {
    scenario.onActivity { activity ->
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
