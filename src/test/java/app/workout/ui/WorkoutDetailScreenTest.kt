/*
 * Robolectric UI tests for the workout detail route and the exercise detail route, each opened
 * with launchRoute and string arguments and checked against the texts that screenTexts reads.
 * Every click is followed by settle before the texts are read again, so the assertions see the
 * screen after navigation or reload. One test changes the JSON held in backend.data in the middle
 * of the test, so the screen's next load finds data that its first load did not.
 */
package app.workout.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.*
import backend.BackendRule
import com.google.gson.Gson
import com.proyecto.egosportcenter.start.*
import model.ExerciseUi
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkoutDetailScreenTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The texts checked combine series, repetitions and weight, as in "3 x 10 · 40 kg", and a
     * fractional weight keeps its decimal, as in "30.5 kg".
     */
    @Test
    fun workoutDetailShowsTheWorkoutAndAnExerciseOpensItsDetail() =
        launchRoute(compose, "workout_detail", mapOf("workoutId" to "21")).use { screen ->
            assertTrue(screenTexts(compose, screen).containsAll(listOf("Full body A", "Squat and press.", "3 x 10 · 40 kg", "4 x 8 · 30.5 kg")))
            // Tapping an exercise row should open that exercise's detail, whose title, description
            // and history button are checked next.
            compose.onNodeWithText("Bench press").performClick()
            settle(compose, screen)
            assertTrue(screenTexts(compose, screen).containsAll(listOf("Bench press", "Bar to the chest.", "Exercise history")))
        }

    @Test
    fun aFailedLoadShowsTheErrorScreenAndTryAgainReloads() =
        launchRoute(compose, "workout_detail", mapOf("workoutId" to "40")).use { screen ->
            compose.onNodeWithText("Something did not go well").assertExists()
            // The first load of workout 40 ends on the error screen, which the assertion above
            // relies on.
            val workouts = backend.data.getAsJsonObject("workout").getAsJsonObject("workouts")
            // Copying workout 22 under key 40 lets the retry succeed and show workout 22's name
            // and exercise. The edit is made inside the lock on backend.data, as the other tests
            // do.
            synchronized(backend.data) { workouts.add("40", workouts["22"].deepCopy()) }
            compose.onNodeWithText("Try again").performClick()
            settle(compose, screen)
            assertTrue(screenTexts(compose, screen).containsAll(listOf("Full body B", "Pull-up")))
        }

    @Test
    fun exerciseDetailButtonOpensTheExerciseHistory() {
        // The exercise travels as its Gson JSON, and the screen shows series and repetitions as "3
        // x 6" with no weight part.
        val exercise = Gson().toJson(ExerciseUi(5, "Pull-up", description = "Chin over the bar.", series = 3, repetitions = 6))
        launchRoute(compose, "exercise_detail", mapOf("exercise" to exercise)).use { screen ->
            assertTrue(screenTexts(compose, screen).containsAll(listOf("Pull-up", "3 x 6", "Chin over the bar.")))
            // The history button should lead to a screen titled with the exercise name.
            compose.onNodeWithText("Exercise history").performClick()
            settle(compose, screen)
            assertTrue("History: Pull-up" in screenTexts(compose, screen))
        }
    }
}
