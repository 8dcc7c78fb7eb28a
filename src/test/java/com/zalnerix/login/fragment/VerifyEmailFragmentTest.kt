/*
 * Robolectric test of the verify-email fragment, opened through the verify_email route. It greets
 * the user from the account data, starts an email app, and on each return to RESUMED either shows
 * a toast or leaves the screen, depending on the account's verified flag in backend.data. The
 * toolbar's first child works as a back control that finishes the activity.
 */
package com.zalnerix.login.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.proyecto.egosportcenter.R
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VerifyEmailFragmentTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun welcomesUserOpensMailAndGoesHomeOnceEmailIsVerified() {
        launchRoute(compose, "verify_email").use { scenario ->
            assertTrue(screenTexts(compose, scenario).contains("Thanks for signing up, Lucia. Your profile: woman."))
            // The action button is found by its view id, because this screen is a fragment view
            // rather than Compose content.
            scenario.onActivity { it.requireViewById<View>(R.id.btn_action).performClick() }
            // Robolectric records the intent the button started, so the test can check the email
            // category without another app being present.
            val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
            assertTrue(intent.hasCategory(Intent.CATEGORY_APP_EMAIL))

            // back from the mail app, still unverified
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            settle(compose, scenario)
            // With the account still unverified, the resume shows this toast instead of leaving
            // the screen.
            assertEquals("We have sent you an email to verify your account.", ShadowToast.getTextOfLatestToast())

            // Marking the account verified in the backend data makes the next resume pass the
            // check.
            backend.data.getAsJsonObject("login").getAsJsonObject("accounts").getAsJsonObject("lucia@example.com")
                .addProperty("verified", true)
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            settle(compose, scenario)
            scenario.onActivity {
                // Passes when no VerifyEmailFragment is left among the activity's fragments after
                // the verified resume.
                assertTrue((it as FragmentActivity).supportFragmentManager.fragments.none { f -> f is VerifyEmailFragment })
            }
        }
    }

    @Test
    fun backArrowLeaves() {
        launchRoute(compose, "verify_email").use { scenario ->
            scenario.onActivity {
                // The toolbar's first child is taken as its back control, and clicking it should
                // finish the activity.
                it.requireViewById<ViewGroup>(R.id.toolbar).getChildAt(0).performClick()
                assertTrue(it.isFinishing)
            }
        }
    }
}
