/*
 * Tests the workout screens and their helper classes. hostContent puts a composable into
 * MainActivity, or launchRoute opens a route, both against BackendRule's workout data. The
 * WorkoutStateHolder from Koin holds the state the composables read and change, so tests set
 * holder.state.value directly and read it back. waitFor and settle let background loads and saves
 * finish before backend data is checked. smallAdapters calls the adapter classes with no UI.
 */
package app.workout.screens

import android.app.Activity
import android.content.*
import android.net.Uri
import android.util.Base64
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.rewards.ui.NullMapper
import app.workout.*
import app.workout.viewmodel.*
import backend.BackendRule
import com.google.gson.Gson
import com.zalnerix.common.entities.api.workout.exercisesbank.ExerciseBankItem
import com.zalnerix.common.entities.uimodel.workout.workoutlist.*
import com.proyecto.egosportcenter.start.*
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.*
import options.SelectedOption
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.compose.get
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.ResultWrapper
import state.*

@OptIn(ExperimentalMaterialApi::class)
@RunWith(RobolectricTestRunner::class)
class WorkoutScreensTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val workout get() = backend.data.getAsJsonObject("workout")
    // lazy, so Koin is asked only when a test first uses holder, after the rules have run; the
    // same instance is handed to the composables.
    private val holder by lazy { KoinJavaComponent.get<WorkoutStateHolder>(WorkoutStateHolder::class.java) }
    // One exercise, used to give the state items and as the exercise argument of see_workout.
    private val squat = ExerciseUi(3, "Squat", series = 3, repetitions = 10, weight = 40.0)

    // Both sheet contents can show the same text, so the first matching node is clicked.
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    // Both sheet contents share option, day, canConfirm, saving and dialog, so a change made
    // through one shows in the other.
    @Test
    fun sessionSheetLabelsEnablingAndButtons() {
        val option = mutableStateOf<SelectedOption?>(null)
        val day = mutableStateOf(DayData("Monday"))
        val canConfirm = mutableStateOf(false)
        val saving = mutableStateOf(false)
        val dialog = mutableStateOf(DialogData())
        var loading by mutableStateOf(false)
        var reassigned: WorkoutState? = null
        lateinit var sheet: ModalBottomSheetState
        lateinit var scope: CoroutineScope
        hostContent(compose) {
            sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            scope = rememberCoroutineScope()
            ModalBottomSheetLayout({ Text("Options list") }, sheetState = sheet) {
                Column {
                    WorkoutBottomSheetContent(
                        true, true, loading, 0L, 0L, option, holder.state, scope, day, sheet, { reassigned = it },
                        holder, canConfirm, saving, "Finish session", dialog,
                    )
                    FinalizeBottomSheetContent(0L, 0L, option, holder.state, scope, day, sheet, holder, canConfirm, saving, "Finish session", dialog)
                }
            }
        }.use {
            // Reassign needs items in the state and no loading, while Finalize stays enabled
            // during loading.
            compose.onNodeWithText("Reassign").assertIsNotEnabled()
            holder.state.value = WorkoutState(listOf(squat))
            compose.onNodeWithText("Reassign").assertIsEnabled()
            loading = true
            compose.onNodeWithText("Reassign").assertIsNotEnabled()
            compose.onNodeWithText("Finalize").assertIsEnabled()
            loading = false
            compose.onNodeWithText("Reassign").performClick()
            // Reassign hands the current state to its callback.
            assertEquals(holder.state.value, reassigned)
            compose.onNodeWithText("Finalize").performClick()
            // Finalize sets saving and opens the dialog titled with the text passed in.
            assertTrue(saving.value && dialog.value == DialogData(true, "Finish session"))

            option.value = SelectedOption("Swap", emptyList())
            // Confirm stays disabled while the selection list is empty.
            compose.onAllNodesWithText("Confirm").onFirst().assertIsNotEnabled()
            option.value = SelectedOption("Swap", listOf(squat.copy(id = 4, name = "Lunge")))
            click("Confirm")
            // Confirm with one picked exercise replaces the state's items with it, clears option
            // and sets canConfirm.
            assertTrue(option.value == null && canConfirm.value && holder.state.value.items.single().name == "Lunge")
            option.value = SelectedOption("Move", null)
            click("Cancel")
            // Cancel clears option and resets day to a default DayData.
            assertTrue(option.value == null && day.value == DayData())
            click("Options")
            compose.waitForIdle()
            assertTrue(sheet.isVisible)
            // hideSheet and hideSheetBlock must each hide a shown sheet.
            scope.launch { hideSheet(sheet) }
            compose.waitForIdle()
            assertFalse(sheet.isVisible)
            click("Options")
            scope.launch(block = hideSheetBlock(sheet))
            compose.waitForIdle()
            assertFalse(sheet.isVisible)
        }
    }

    @Test
    fun saveSessionNeedsANameAndSavesToTheBackend() {
        // Held in snapshot state so typing and picking recompose SaveSessionItem.
        var name by mutableStateOf("")
        var favourite by mutableStateOf(false)
        var image by mutableStateOf<Uri?>(null)
        var discarded = false
        var saved: ResultWrapper<*>? = null
        holder.state.value = WorkoutState(listOf(squat))
        hostContent(compose) {
            val scope = rememberCoroutineScope()
            LazyColumn {
                item {
                    SaveSessionItem(
                        { discarded = true }, false, name, { name = it }, image, { _, uri -> image = uri }, Color.Blue, Color.White,
                        LocalSoftwareKeyboardController.current, LocalFocusManager.current, favourite, { favourite = it },
                        { scope.launch { saved = holder.saveSession(name, image, favourite) } },
                    )
                }
            }
        }.use { screen ->
            compose.onNodeWithText("Save").assertIsNotEnabled()
            // A name of spaces only keeps Save disabled.
            compose.onNode(hasSetTextAction()).performTextInput("   ")
            compose.onNodeWithText("Save").assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextReplacement("Leg day")
            compose.onNode(hasSetTextAction()).performImeAction()
            compose.onNode(isToggleable()).performScrollTo().performClick()
            // A real file in the cache dir, so the picked image can be read; its bytes 1, 2, 3 are
            // what the backend must store.
            val picture = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "leg.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            compose.onNodeWithText("Gallery").performScrollTo().performClick()
            screen.onActivity {
                val request = shadowOf(it).nextStartedActivityForResult
                // Delivers the gallery pick as if the picker returned the file's uri.
                shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            }
            compose.onNodeWithText("Save").performScrollTo().performClick()
            waitFor(compose) { saved != null }
            // The saved workout is the last entry in workouts.
            val stored = workout.getAsJsonObject("workouts").entrySet().last().value.asJsonObject
            assertTrue(saved is ResultWrapper.Success && stored["name"].asString == "Leg day" && stored["isFavorite"].asBoolean)
            // Stored as Base64 without line breaks: bytes 1, 2, 3 give "AQID".
            assertEquals(Base64.encodeToString(byteArrayOf(1, 2, 3), Base64.NO_WRAP), stored["image"].asString)
            compose.onNodeWithText("Discard").performScrollTo().performClick()
            assertTrue(discarded)
        }
    }

    @Test
    fun listHeaderAndSelectedExerciseCardInTheUsersUnits() {
        // Sets the user's weight unit to lb before anything loads.
        synchronized(backend.data) { backend.data.getAsJsonObject("settings").getAsJsonObject("units").addProperty("weightUnit", "lb") }
        var back = false
        // Builds an exercise named after its series count, with that many series of 10 reps at the
        // given weight.
        val item = { type: WorkoutItemType, series: Int, weight: Double? ->
            WorkoutExerciseItem("Row $series", null, type, List(series) { WorkoutSeries(10, weight) })
        }
        hostContent(compose) {
            Column {
                WorkoutsListHeaderItem(true) { back = true }
                WorkoutsListHeaderItem(false) {}
                WorkoutExerciseItemContent(item(WorkoutItemType.EXERCISE, 3, 40.0), get())
                WorkoutExerciseItemContent(item(WorkoutItemType.CIRCUIT, 2, null), get())
                WorkoutExerciseItemContent(WorkoutExerciseItem("Plank", null, WorkoutItemType.CIRCUIT, listOf(WorkoutSeries())), get())
            }
        }.use { screen ->
            val texts = screenTexts(compose, screen)
            // Three series with 40 show "3 series  |  x10 · 40 lb", a two-series circuit with no
            // weight shows no weight part, and one default series shows "1 lap". The list is
            // printed if the check fails.
            assertTrue(texts.toString(), texts.containsAll(listOf("Workouts list", "My workouts", "3 series  |  x10 · 40 lb", "2 laps  |  x10", "1 lap")))
            compose.onAllNodesWithContentDescription("Back").onFirst().performClick()
            assertTrue(back)
        }
    }

    @Test
    fun seeWorkoutAssignsItAfterAFailureAndOverAnAssignedWorkout() {
        // An active workout already exists, so assigning must ask first.
        synchronized(backend.data) { workout.addProperty("activeWorkout", "old") }
        launchRoute(compose, "see_workout", mapOf("workoutTemplateId" to "30", "exercise" to Gson().toJson(squat))).use { screen ->
            compose.onNodeWithText("Something did not go well").assertExists()
            synchronized(backend.data) { workout.getAsJsonObject("workouts").add("30", workout.getAsJsonObject("workouts")["22"].deepCopy()) }
            compose.onNodeWithText("Try again").performClick()
            settle(compose, screen)
            compose.onNodeWithText("You already have a workout").assertExists()
            compose.onNodeWithText("Yes").performClick()
            settle(compose, screen)
            compose.onNodeWithText("Understood").performClick()
            settle(compose, screen)
            val id = workout["activeWorkout"].asString
            // The newly active workout must be marked assigned in the backend.
            assertTrue(workout.getAsJsonObject("workouts").getAsJsonObject(id)["assigned"].asBoolean)
            assertTrue(screenTexts(compose, screen).containsAll(listOf("Full body B", "Pull-up")))
        }
    }

    @Test
    fun smallAdapters() {
        var bank: Pair<Boolean, ExerciseBankItem>? = null
        // The callback gets the flag paired with its item.
        ExerciseBankItemCallback({ bank = it }, ExerciseBankItem(1, "Squat"))(true)
        assertEquals(true to ExerciseBankItem(1, "Squat"), bank)
        val modes = mutableListOf<TimerMode>()
        // Value 1 gives COUNTDOWN and 9 gives CHRONOMETER.
        TypeByValueLookup(1) { modes += it }()
        TypeByValueLookup(9) { modes += it }()
        assertEquals(listOf(TimerMode.COUNTDOWN, TimerMode.CHRONOMETER), modes)
        var confirmed: Triple<String, Boolean, Boolean>? = null
        // The id and flag pass through, and the third value is true.
        ProgramIdCallback { id, exercise, flag -> confirmed = Triple(id, exercise, flag) }("7", false)
        assertEquals(Triple("7", false, true), confirmed)
        val visible = mutableStateOf(false)
        // Outside a snapshot the write would leave Compose's apply notice on a looper this test discards.
        Snapshot.withMutableSnapshot { ToggleFlagAction(visible)() }
        assertTrue(visible.value)
        val items = arrayListOf<Any?>("a", "bb")
        // IndexedItemMapper maps the item at the index: NullMapper gives null for "a", the length
        // mapper gives 2 for "bb".
        assertEquals(listOf(null, 2), listOf(IndexedItemMapper(items, NullMapper)(0), IndexedItemMapper(items) { (it as String).length }(1)))

        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        // commit writes at once, so the preference is true before dispose.
        preferences.edit().putBoolean("publish", true).commit()
        val receiver = object : BroadcastReceiver() { override fun onReceive(c: Context?, i: Intent?) = Unit }
        context.registerReceiver(receiver, IntentFilter("session"), Context.RECEIVER_NOT_EXPORTED)
        val host = object : WorkoutSessionHost { override val publishPreference = PublishPreference(preferences, "publish") }
        // dispose must write false to the publish preference and unregister the receiver.
        ReceiverDisposable(host, context, receiver).dispose()
        assertFalse(preferences.getBoolean("publish", true))
        assertTrue(shadowOf(context as android.app.Application).registeredReceivers.none { it.broadcastReceiver === receiver })
        ReceiverDisposable(host, context, receiver).dispose() // not registered any more: only logged
    }
}
