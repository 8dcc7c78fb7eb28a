/*
 * Tests RegisterActivityInCalendarViewModel, obtained from Koin, as it loads an exercise's
 * observations by id and posts them to registerResult. A known id posts the observation texts, and
 * a failed load posts null in place of the earlier list.
 */
package training.calendar.viewmodel

import android.os.Looper
import backend.BackendRule
import com.zalnerix.common.entities.api.training.Exercise
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterActivityInCalendarViewModelTest {
    @get:Rule
    val backend = BackendRule()

    private val viewModel: RegisterActivityInCalendarViewModel by lazy { get(RegisterActivityInCalendarViewModel::class.java) }

    private fun observationsOf(idExerciseDetail: Int) = runBlocking {
        viewModel.getObservationsInCalendarRegister(Exercise(idExerciseDetail))
        // Idling the main looper delivers the value posted to registerResult before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null when registerResult holds null, and the list of observation texts
        // otherwise.
        viewModel.registerResult.value?.map { it.text }
    }

    @Test
    fun theObservationsOfTheExerciseArePosted() {
        assertEquals(listOf("Keep the back straight", "Raise to 40 kg"), observationsOf(501))
    }

    @Test
    fun aFailedLoadPostsNull() {
        observationsOf(501)
        // The earlier load of id 501 leaves a list in registerResult, so null here shows that the
        // failed load for id 999 replaced it.
        assertNull(observationsOf(999))
    }
}
