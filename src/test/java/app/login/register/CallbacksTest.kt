/*
 * Calls the small callback classes of the login and auth packages directly and checks their
 * effects. Each callback updates a view-model state, a Compose MutableState flag or a captured
 * string.
 */
package app.login.register

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import app.auth.ResetFlagAction
import app.auth.ToggleFlagAction
import app.auth.TrimmedCodeHandler
import app.login.register.viewmodel.RecoverDataViewModel
import app.viewmodel.ContactViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/** The small public callbacks of the login packages that no screen uses. */
@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    @Test
    fun callbacksForwardToTheirViewModelsAndFlags() {
        // The repository comes from the Koin graph, so the view model is built by hand around the
        // app's configured dependency.
        val recover = RecoverDataViewModel(get(repository.LoginRepository::class.java))
        UpdateEmailFunction(recover)("lucia@example.com")
        assertEquals("lucia@example.com", recover.state.value.email)
        // A valid email must also enable the recover button, not only be stored.
        assertTrue(recover.state.value.isButtonEnabled)

        // The first three constructor arguments are left null. Only the repositories are needed
        // for updating the contact fields.
        val contact = ContactViewModel(null, null, null, get(repository.LoginRepository::class.java), get(repository.SettingsRepository::class.java))
        UpdateAccountEmailFunction(contact)("ana@example.com")
        UpdatePhoneFunction(contact)("600111222")
        assertEquals("ana@example.com", contact.uiState.value.contactData.email)
        assertEquals("600111222", contact.uiState.value.contactData.phoneNumber)

        // in a snapshot of its own, discarded after: state written outside Compose would keep later Compose tests busy
        Snapshot.takeMutableSnapshot().run {
            enter {
                val flag = mutableStateOf(false)
                // The flag goes false, then true after SetStateTrueAction, false after one toggle
                // and true after the second. The final reset must bring it back to false.
                SetStateTrueAction(flag)()
                assertTrue(flag.value)
                ToggleFlagAction(flag)()
                assertFalse(flag.value)
                ToggleFlagAction(flag)()
                ResetFlagAction(flag)()
                assertFalse(flag.value)
            }
            dispose()
        }

        var code = ""
        // The handler must strip the surrounding spaces before passing the code on.
        TrimmedCodeHandler { code = it }(" 1234 ")
        assertEquals("1234", code)
    }
}
