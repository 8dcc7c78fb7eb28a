/*
 * Tests that DalvoTixViewModel publishes the virtual-booking data served by BackendRule. Each test
 * calls requestDalvoTix, then polls until the flow reaches the expected state. Between requests it
 * changes the shared backend JSON, so each later request sees the new data.
 */
package app.dalvotix.viewmodel

import android.os.Looper
import backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DalvoTixViewModelTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Resolved from the Koin graph on first use, so it is only looked up once the rule has
     * started.
     */
    private val viewModel by lazy { get<DalvoTixViewModel>(DalvoTixViewModel::class.java) }
    private val virtual get() = backend.data.getAsJsonObject("booking").getAsJsonObject("virtual")

    /**
     * Runs the request, then pumps the Robolectric main looper every 10 ms until done() holds or 5
     * seconds pass. It does not assert, so a timeout only shows up in the assertion that follows.
     */
    private fun request(done: () -> Boolean) {
        viewModel.requestDalvoTix()
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theFirstResultsCategoriesReachTheFlow() {
        request { viewModel.categoriesFlow.value.isNotEmpty() }
        assertEquals(listOf("Yoga", "HIIT"), viewModel.categoriesFlow.value.map { it.name })
    }

    @Test
    fun missingCategoriesGiveAnEmptyListAndAFailureAnErrorMessage() {
        request { viewModel.categoriesFlow.value.isNotEmpty() }
        // Locked on backend.data because the backend may read the same JSON while the test edits
        // it.
        synchronized(backend.data) { virtual.getAsJsonArray("catalogue")[0].asJsonObject.remove("categories") }
        request { viewModel.categoriesFlow.value.isEmpty() }
        assertEquals(emptyList<Any>(), viewModel.categoriesFlow.value)

        // With categories already gone, disabling virtual classes must turn the next request into
        // an error message instead of a list.
        synchronized(backend.data) { virtual.addProperty("enabled", false) }
        request { viewModel.errorMessage.value != null }
        assertEquals("Virtual classes are not available at this centre.", viewModel.errorMessage.value)
    }
}
