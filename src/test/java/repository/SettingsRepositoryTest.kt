/*
 * Tests SettingsRepository, obtained from Koin, against the backend data. After refresh it holds
 * the colors, time zone and user data, and it follows changes made to backend.data on the next
 * refresh. When the backend is stopped, refresh returns false and the values from the last
 * successful refresh remain. A new repository built on the same SharedPreferences reads the stored
 * user too.
 */
package repository

import androidx.compose.ui.graphics.Color
import backend.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * The repository is fetched lazily, on first use inside a test, rather than when the test
     * class is created.
     */
    private val repository: SettingsRepository by lazy { get(SettingsRepository::class.java) }

    @Test
    fun aSettingChangedInTheBackendReachesTheRepository() = runBlocking {
        assertTrue(repository.refresh())
        assertEquals(Color(0xFF0B5FA5), repository.colors.primaryColor())
        assertEquals("Europe/Madrid", repository.getTimeZoneData().timeZoneByIana)
        assertEquals("Lucia", repository.getUserData().name)

        // Both edits are made under the lock on backend.data, so they reach the backend together.
        synchronized(backend.data) {
            backend.data.getAsJsonObject("settings").addProperty("primaryColor", "#C62828")
            backend.data.getAsJsonObject("user").addProperty("name", "Marta")
        }
        repository.refresh()
        // Passes if the new primary color and name from the backend replace the old values after
        // the refresh.
        assertEquals(Color(0xFFC62828), repository.colors.primaryColor())
        assertEquals("Marta", repository.getUserData().name)
        assertTrue(repository.getServerDate().date.isNotEmpty())
    }

    @Test
    fun theLastSettingsKnownStayWhenTheBackendIsDown() = runBlocking {
        repository.refresh()
        backend.backend.stop()
        assertFalse(repository.refresh())
        // The button color from the last successful refresh is still there after the failed one.
        assertEquals(Color(0xFFE65100), repository.colors.buttonColor())
        // A fresh repository that never refreshed still reads the user's name, through the
        // SharedPreferences instance it shares with the first repository.
        assertEquals("Lucia", SettingsRepository(get(remote.SettingsApi::class.java), get(android.content.SharedPreferences::class.java)).getUserData().name)
    }
}
