/*
 * Exercises the AppUtils helpers inside a Robolectric MainActivity. Composable helpers are mounted
 * with show() and driven through the Compose test rule. openCustomTab runs against a shadow
 * package manager that first has no browser and then has one. The other helpers are checked
 * directly: shared-flow factories, Base64, query encoding, Koin module building, vararg holders,
 * coroutine exception routing and a byte-channel writer.
 */
package app.helpers

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.proyecto.egosportcenter.MainActivity
import com.proyecto.egosportcenter.R
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.writeStringUtf8
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.util.Base64
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppUtilsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** Puts [content] into the running MainActivity's Compose view, once MainActivity has set its own. */
    private fun show(content: @Composable () -> Unit) {
        // Waits until MainActivity has put its own view into android.R.id.content, so the
        // replacement below is not overwritten by the activity's own setContent.
        compose.waitUntil(10_000) { compose.activity.findViewById<ViewGroup>(android.R.id.content)!!.childCount > 0 }
        compose.runOnUiThread { compose.activity.setContent(content = content) }
    }

    @Test
    fun buttonsRenderAndClickAndServiceButtonGreysOutWhenDisabled() {
        val clicks = mutableListOf<String>()
        show {
            Column {
                AppUtils.TextButton("Book", true, containerColor = Color.Blue, contentColor = Color.White) { clicks += "Book" }
                AppUtils.ServiceTextButton("Reserve", true, containerColor = Color.Blue, contentColor = Color.White) { clicks += "Reserve" }
                AppUtils.ServiceTextButton("Full", false, containerColor = Color.Blue, contentColor = Color.White) { clicks += "Full" }
            }
        }
        compose.onNodeWithText("Book").performClick()
        compose.onNodeWithText("Reserve").performClick()
        // A disabled button must swallow the click, which is why "Full" is absent from the
        // expected list.
        compose.onNodeWithText("Full").assertIsNotEnabled().performClick()
        assertEquals(listOf("Book", "Reserve"), clicks)

        // The disabled button's background is corporate_text_color, not the colour passed in.
        val bounds = compose.onNodeWithText("Full").fetchSemanticsNode().boundsInWindow
        val decor = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Samples 6 dp inside the button's left edge at its vertical centre, a point on the
        // background rather than on the label text. Scaling by density converts dp to pixels, for
        // example 6 dp at density 2 is 12 px.
        val pixel = bitmap.getPixel((bounds.left + 6 * decor.resources.displayMetrics.density).toInt(), bounds.center.y.toInt())
        assertEquals(compose.activity.getColor(R.color.corporate_text_color), pixel)
    }

    @Test
    fun openCustomTabStartsTheBrowserOrToastsWithoutOne() {
        val (activity, url) = compose.activity to "https://example.com/plans"
        // With checkActivities on, Robolectric throws when no activity resolves the intent, so
        // openCustomTab must report false and show its not-found toast.
        shadowOf(activity.application).checkActivities(true)
        assertFalse(AppUtils.openCustomTab(Color.Red.toArgb(), activity, url))
        assertEquals(activity.getString(R.string.txt_url_browser_not_found), ShadowToast.getTextOfLatestToast())

        val browser = ComponentName("com.android.chrome", "com.android.chrome.Main")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        // Registers a component that answers https VIEW intents, so the same call now resolves and
        // starts it.
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        assertTrue(AppUtils.openCustomTab(Color.Red.toArgb(), activity, url))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse(url), started.data)
        assertEquals("com.android.chrome", started.`package`)
        // The toolbar colour passed in must reach the intent as the custom-tabs toolbar colour
        // extra.
        assertEquals(Color.Red.toArgb(), started.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))
    }

    @Test
    fun triStateClickableReportsItsStateAndClicks() {
        var clicks = 0
        show {
            // The clickable modifier is attached to a sized, tagged Box so the node can be found
            // and has an area to click.
            Box(Modifier.size(40.dp).testTag("box").then(
                AppUtils.clickable(ToggleableState.Indeterminate, MutableInteractionSource(), null, true, Role.Checkbox) { clicks++ }))
        }
        compose.onNodeWithTag("box")
            .assert(SemanticsMatcher.expectValue(SemanticsProperties.ToggleableState, ToggleableState.Indeterminate))
            .performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun helpersReturnWhatTheirNamesSay(): Unit = with(AppUtils) {
        // With the arguments 1, 0 and DROP_OLDEST, two emits leave only the latest value, 2, in
        // the replay cache.
        val flow = createSharedFlow<Int>(1, 0, BufferOverflow.DROP_OLDEST)
        flow.tryEmit(1)
        flow.tryEmit(2)
        assertEquals(listOf(2), flow.replayCache)
        // With both sizes zero and DROP_OLDEST, the factory is expected to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { createSharedFlow<Int>(0, 0, BufferOverflow.DROP_OLDEST) }
        // This variant is expected to keep nothing in its replay cache, even after an emit.
        assertEquals(emptyList<Int>(), createSharedFlowOrDefaults<Int>(3, 1, 1).apply { tryEmit(1) }.replayCache)

        for (size in 0..7) {
            // Lengths 0 to 7 cover every remainder mod 3, so every padding case is checked. The
            // byte formula spreads values across the signed range, for example index 0 gives -128
            // and index 3 gives 163, which wraps to -93. Each result is compared with
            // java.util.Base64.
            val bytes = ByteArray(size) { (it * 97 - 128).toByte() }
            assertEquals(Base64.getEncoder().encodeToString(bytes), bytes.encodeBase64())
        }
        // A null array encodes to null, not to an empty string.
        assertNull((null as ByteArray?).encodeBase64())

        val params = DefaultOptionProvider().apply {
            append("q", "leg press")
            append("q", "a&b")
            appendAll("all", emptyList())
        }
        // A repeated key is written once per value, a space becomes '+', '&' becomes %26, and a
        // key with an empty value list is written bare as "all".
        assertEquals("q=leg+press&q=a%26b&all", StringBuilder().also { params.entries().appendQueryParams(it, params.getOption()) }.toString())
        params.option = QueryEncodingOption.NO_ENCODING
        // With NO_ENCODING the same entries are joined raw, so spaces and '&' pass through
        // unchanged.
        assertEquals("q=leg press&q=a&b&all", StringBuilder().also { params.entries().appendQueryParams(it, params.getOption()) }.toString())

        // A module built by buildModule must provide its single definition in a separate
        // koinApplication.
        assertEquals("gym", koinApplication { modules(buildModule { it.single { "gym" } }) }.koin.get<String>())
        val holder = fromVarargs(7, "x", null)
        // The null argument still counts, giving size 3, while positions 0 and 1 keep their types.
        assertEquals(listOf(3, 7, "x"), listOf(holder.size(), holder.get<Int>(0), holder.get<String>(1)))

        val handled = mutableListOf<Throwable>()
        val error = IllegalStateException("boom")
        // With a CoroutineExceptionHandler in the context, the error goes to that handler. With an
        // empty context it must reach the current thread's uncaught-exception handler instead,
        // which is why the same error is expected twice.
        handleCoroutineException(CoroutineExceptionHandler { _, e -> handled += e }, error)
        val thread = Thread.currentThread()
        val previous = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> handled += e }
        try {
            handleCoroutineException(EmptyCoroutineContext, error)
        } finally {
            // Restored in finally so the replaced handler does not outlive this test even if the
            // call throws.
            thread.uncaughtExceptionHandler = previous
        }
        assertEquals(listOf(error, error), handled)

        val written = runBlocking {
            // The writer block writes to the channel. readRemaining then reads until the channel
            // is closed, so the whole string arrives.
            startWriter(Dispatchers.Default, false) { channel.writeStringUtf8("set 1") }.channel.readRemaining().readText()
        }
        assertEquals("set 1", written)
    }
}
