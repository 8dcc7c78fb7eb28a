/*
 * Tests the program detail screen against BackendRule's workout data. launchRoute opens
 * program_detail for a program id, and each test clicks through assigning, deleting or reloading.
 * It then reads assignedPrograms and activeWorkout back from backend.data to check what was
 * stored. settle follows every click that reaches the backend, so the screen has its answer before
 * the next assertion. The last test hosts ProgramActionsBar with a ProgramViewModel from Koin and
 * calls the small adapter classes by hand.
 */
package app.workout.assign

import androidx.compose.material.*
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.*
import app.workout.*
import backend.BackendRule
import com.google.gson.Gson
import com.proyecto.egosportcenter.start.*
import com.zalnerix.common.entities.uimodel.workout.program.*
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import programdetail.Program
import programevents.ProgramItemEvent
import programs.ProgramViewModel

@RunWith(RobolectricTestRunner::class)
class ProgramScreenTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Getters re-read backend.data on every use, so checks see what the screens wrote.
     */
    private val workout get() = backend.data.getAsJsonObject("workout")
    private val assigned get() = workout.getAsJsonObject("assignedPrograms")

    private fun open(id: String) = launchRoute(compose, "program_detail", mapOf("idProgram" to id))

    /**
     * Seeds a running program: a copy of program 7 under the given id, with its id property
     * changed, made the active workout, all under the backend lock.
     */
    private fun seedAssigned(id: String) = synchronized(backend.data) {
        assigned.add(id, workout.getAsJsonObject("programs").getAsJsonObject("7").deepCopy().apply { addProperty("id", id) })
        workout.addProperty("activeWorkout", id)
    }

    /**
     * Assign shows a confirmation; after Understood the new activeWorkout id must be in
     * assignedPrograms and its week on screen. Delete asks, and Yes must remove the program from
     * the backend and bring Assign back.
     */
    @Test
    fun assignOpensTheAssignedProgramWhoseDeleteAsksDeletesAndGoesBack() = open("7").use { screen ->
        assertTrue("Full body B" in screenTexts(compose, screen))
        compose.onNodeWithText("Assign program").performClick()
        settle(compose, screen)
        compose.onNodeWithText("Program assigned").assertExists()
        compose.onNodeWithText("Understood").performClick()
        settle(compose, screen)
        val id = workout["activeWorkout"].asString
        assertTrue(assigned.has(id) && "Week 1 · this week" in screenTexts(compose, screen))
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Do you want to delete this program?").assertExists()
        compose.onNodeWithText("Yes").performClick()
        settle(compose, screen)
        assertFalse(assigned.has(id) || "Delete" in screenTexts(compose, screen))
        assertTrue("Assign program" in screenTexts(compose, screen))
    }

    @Test
    fun withAWorkoutAlreadyAssignedYesForcesTheAssignment() {
        seedAssigned("50")
        open("7").use { screen ->
            compose.onNodeWithText("Assign program").performClick()
            settle(compose, screen)
            compose.onNodeWithText("You already have a workout").assertExists()
            // activeWorkout is still 50 while the prompt shows, so nothing is assigned until Yes.
            assertEquals("50", workout["activeWorkout"].asString)
            compose.onNodeWithText("Yes").performClick()
            settle(compose, screen)
            compose.onNodeWithText("Program assigned").assertExists()
            assertTrue(workout["activeWorkout"].asString != "50")
        }
    }

    /**
     * Program 8 is absent, so loading fails. The first Try again runs while it is still missing;
     * then program 7 is copied under 8 and the next Try again loads it.
     */
    @Test
    fun aFailedLoadShowsTheErrorDialogAndTryAgainReloads() = open("8").use { screen ->
        compose.onNodeWithText("Something did not go well").assertExists()
        compose.onAllNodesWithText("Try again").onLast().performClick()
        synchronized(backend.data) {
            workout.getAsJsonObject("programs").add("8", workout.getAsJsonObject("programs")["7"].deepCopy())
        }
        compose.onNodeWithText("Try again").performClick()
        settle(compose, screen)
        assertTrue("Strength base" in screenTexts(compose, screen))
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun runningProgramOptionsFinalizeAndPicks() {
        // Seeds 60, the id the view model is created for, so Finalize acts on a program the
        // backend holds.
        seedAssigned("60")
        lateinit var viewModel: ProgramViewModel
        lateinit var sheet: ModalBottomSheetState
        hostContent(compose) {
            viewModel = getViewModel(parameters = { parametersOf("60") })
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            ModalBottomSheetLayout({ Text("Program options") }, sheetState = sheet) {
                ProgramActionsBar(Color.Blue, Color.White, rememberCoroutineScope(), sheet, viewModel)()
            }
        }.use {
            compose.onNodeWithText("Finalize").performClick()
            // Finalize runs in the background; once isFinished is set, the stored program must be
            // finished and activeWorkout null.
            waitFor(compose) { viewModel.isFinished.value != null }
            assertTrue(assigned.getAsJsonObject("60")["finished"].asBoolean && workout["activeWorkout"].isJsonNull)
            compose.onNodeWithText("Options").performClick()
            compose.waitForIdle()
            assertTrue(sheet.isVisible)

            // Reads the seeded program back through Gson to get the weeks and days to feed the
            // adapters.
            val program = Gson().fromJson(assigned["60"], Program::class.java)
            ProgramWeekConsumer(viewModel)(program.weeks[1])
            var picked: Pair<WorkoutItemInProgram.WorkoutInProgram, Boolean>? = null
            WorkoutInProgramListener({ w, selected -> picked = w to selected }, viewModel)(program.weeks[1].days[0].workouts[1])
            // The listener must report the workout it was given, with selected true.
            assertEquals(program.weeks[1].days[0].workouts[1] to true, picked)
            var event: ProgramItemEvent? = null
            ProgramItemEventMapper({ event = it }, "60", viewModel)(program.weeks[0].days[0])
            // The event carries the id passed to the mapper and the details of the first day, with
            // false.
            assertEquals(ProgramItemEvent("60", ProgramDetailsItemDto("7-1", "Day 1"), false), event)
            val flag = mutableStateOf(false)
            // The write is applied when the mutable snapshot ends, so flag.value reads true right
            // after.
            Snapshot.withMutableSnapshot { SetTrueAction(flag)() }
            assertTrue(flag.value)
        }
    }
}
