/*
 * Checks that launching the default route leaves the main activity resumed, with a ComposeView as
 * the first child of the content frame. It also checks that the only text on screen at that point
 * is the centre's name.
 */
package com.proyecto.egosportcenter

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherStartsResumedWithComposeContent() {
        // The activity state is read from the scenario, while the view check runs inside
        // onActivity on the activity itself.
        launchRoute(compose, MainActivity.DEFAULT_ROUTE).use { scenario ->
            assertEquals(Lifecycle.State.RESUMED, scenario.state)
            scenario.onActivity { activity ->
                assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) is ComposeView)
            }
            assertEquals(listOf("Ego Sport Center"), screenTexts(compose, scenario))
        }
    }
}
