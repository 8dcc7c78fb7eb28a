/*
 * Drives the sign-up form on the register route with email, public token, centre and verification
 * code arguments. The tests cover a full sign-up with gender, date picker and phone prefix, the
 * fallback when the route has no arguments, client validation errors, an already registered email
 * and a code the backend rejects. BackendRule's JSON is read afterwards to confirm what was
 * stored.
 */
package app.login.register

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.navigation.Navigation
import backend.BackendRule
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import com.proyecto.egosportcenter.start.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RegisterScreenTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The code decides the backend outcome in these tests: "482913" signs up, while "000000" is
     * refused with a code-mismatch error.
     */
    private fun args(code: String) =
        mapOf("email" to "new.member@example.com", "public_token" to "pub-ego-01", "centre" to "Ego Sport Center", "code" to code)

    /**
     * Scrolls each field into view first, because the form is longer than the screen. It then
     * replaces the field's text rather than adding to it.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().run {
        performTextClearance()
        performTextInput(text)
    }

    private fun fill(email: String, password: String, repeat: String) {
        type("Name", "Ana")
        type("Surnames", "Lopez Diaz")
        type("*Email", email)
        type("*Password", password)
        type("*Repeat password", repeat)
    }

    @Test
    fun filledFormSignsUpAndOpensVerifyEmail() {
        launchRoute(compose, "register", args("482913")).use { scenario ->
            assertTrue(screenTexts(compose, scenario).contains("+1 - United States"))
            compose.onNodeWithText("Gender").performClick()
            compose.onNodeWithText("Woman").performClick()
            // The clickable node inside the Birthdate field opens the platform DatePickerDialog.
            compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Birthdate"))).performClick()
            compose.waitForIdle()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
                // DatePicker months start at 0, so 2 is March and the stored birthdate becomes
                // "1990-03-25".
                updateDate(1990, 2, 25)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // the saved day reopens in a time zone west of UTC
            val zone = TimeZone.getDefault()
            // A zone behind UTC would show the 24th if the saved day were turned back into a date
            // at UTC midnight. Reopening here checks that it still shows 25.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            try {
                compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Birthdate"))).performClick()
                compose.waitForIdle()
                (ShadowDialog.getLatestDialog() as DatePickerDialog).run { assertEquals(25, datePicker.dayOfMonth); cancel() }
            } finally {
                // Restores the previous default zone so later tests are not affected by the
                // change.
                TimeZone.setDefault(zone)
            }
            type("Phone", "600111222")
            fill("ana@example.com", "secret123", "secret123")
            compose.onNodeWithText("Send").performScrollTo().performClick()
            settle(compose, scenario)
            // The confirmation includes the first name and the chosen gender label.
            assertTrue(screenTexts(compose, scenario).contains("Thanks for signing up, Ana. Your profile: Woman."))
            val account = backend.data.getAsJsonObject("login").getAsJsonObject("accounts").getAsJsonObject("ana@example.com")
            assertEquals("1990-03-25", account.get("birthdate").asString)
            // With no other choice made, the phone prefix is the default "+1 - United States"
            // shown at launch.
            assertEquals("+1", account.get("phonePrefix").asString)
        }
    }

    @Test
    fun withoutItsArgumentsTheFormGoesBackOnce() {
        launchRoute(compose, "verify_email").use { scenario ->
            scenario.onActivity { Navigation.findNavController(it.supportFragmentManager.fragments.first().requireView()).navigate("register") }
            settle(compose, scenario)
            scenario.onActivity { assertFalse(it.isFinishing) }
            // The activity is still open and the verify_email text is back on screen, so the form
            // returned to the previous destination instead of closing the activity.
            assertTrue(screenTexts(compose, scenario).contains("Thanks for signing up, Lucia. Your profile: woman."))
        }
    }

    @Test
    fun formErrorsTakenEmailAndBackendError() {
        launchRoute(compose, "register", args("000000")).use { scenario ->
            fill("ana@", "short", "other")
            compose.onNodeWithText("Send").performScrollTo().performClick()
            settle(compose, scenario)
            val errors = listOf("The email is not valid", "The password does not follow the pattern", "The passwords do not match")
            assertTrue(screenTexts(compose, scenario).containsAll(errors))

            // A valid form with an address the backend already knows must give the taken-email
            // message.
            fill("lucia@example.com", "secret123", "secret123")
            compose.onNodeWithText("Send").performScrollTo().performClick()
            settle(compose, scenario)
            assertTrue(screenTexts(compose, scenario).contains("This email is already registered"))

            type("*Email", "ana@example.com")
            compose.onNodeWithText("Send").performScrollTo().performClick()
            settle(compose, scenario)
            // Once the fields pass, the "000000" code makes the backend refuse the sign-up, and
            // its message naming the route's email is shown as a toast.
            assertEquals("The code does not match the one sent to new.member@example.com", ShadowToast.getTextOfLatestToast())
        }
    }
}
