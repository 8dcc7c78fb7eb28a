/*
 * Robolectric tests of the app's DialogFragments, each shown on the fragment manager of a launched
 * MainActivity under the tag "dialog" and driven through its view binding. The tests check the
 * texts and colors bound from each dialog's data, that the dialogs ignore back presses, that their
 * buttons call the listeners and dismiss the dialog, and that loading dialogs fill the window
 * until the caller dismisses them. The main looper is idled after each show, click and dismiss, so
 * fragment transactions run before the checks.
 */
package ui.dialog

import android.graphics.Color
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.proyecto.egosportcenter.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogFragmentsTest {
    private val scenario = ActivityScenario.launch(MainActivity::class.java)
    private lateinit var mainActivity: FragmentActivity

    init {
        // Keeps the activity so that the helpers can reach its fragment manager outside
        // onActivity.
        scenario.onActivity { mainActivity = it }
    }

    @After
    fun close() = scenario.close()

    /**
     * Shows the dialog under the tag that isOpen looks up, idles, and returns the same dialog so
     * that calls can chain.
     */
    private fun <T : DialogFragment> T.shown(): T = apply {
        show(mainActivity.supportFragmentManager, "dialog")
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun isOpen() = mainActivity.supportFragmentManager.findFragmentByTag("dialog") != null

    /**
     * Besides the isCancelable flag, this sends a back press to the dialog and checks that it
     * stays showing.
     */
    private fun assertNotCancelable(dialog: DialogFragment) {
        assertFalse(dialog.isCancelable)
        dialog.requireDialog().onBackPressed()
        idle()
        assertTrue(dialog.requireDialog().isShowing)
    }

    @Test
    fun confirmationDialogShowsDataAndAcceptTellsTheListener() {
        // Counts calls, so a second call from one click would fail the equality check below.
        var accepted = 0
        val listener = object : ConfirmationListener {
            override fun onAccept() {
                accepted++
            }
        }
        val dialog = ConfirmationDialogFragment().apply {
            data = DialogConfirmationData("Delete program", "It cannot be undone", "Delete", listener, Color.RED)
            customColor = Color.RED
        }.shown()

        with(dialog.binding) {
            assertEquals("Delete program", title.text.toString())
            assertEquals("It cannot be undone", message.text.toString())
            assertEquals("Delete", btnAccept.text.toString())
            // The cancel button is hidden, leaving accept as the only way out.
            assertEquals(View.GONE, btnCancel.visibility)
            assertEquals(Color.RED, btnAccept.backgroundTintList!!.defaultColor)
        }
        assertNotCancelable(dialog)
        dialog.binding.btnAccept.performClick()
        idle()
        assertEquals(1, accepted)
        // Accepting should both call the listener and remove the dialog from the fragment manager.
        assertFalse(isOpen())
    }

    @Test
    fun singleButtonDialogShowsItsDataInItsColour() {
        var clicks = 0
        val listener = object : SingleButtonListener {
            override fun onActionClick() {
                clicks++
            }
        }
        val dialog = DialogConfirmationSingleButtonFragment().apply {
            data = DialogConfirmationDataSingleButton("Saved", "Your session is saved", "OK", listener, Color.BLUE)
        }.shown()

        with(dialog.binding) {
            assertEquals("Saved", title.text.toString())
            assertEquals("Your session is saved", message.text.toString())
            // Long messages scroll inside the text view.
            assertTrue(message.movementMethod is ScrollingMovementMethod)
            assertEquals("OK", btnAccept.text.toString())
            assertEquals(Color.BLUE, btnAccept.backgroundTintList!!.defaultColor)
        }
        assertNotCancelable(dialog)
        dialog.binding.btnAccept.performClick()
        idle()
        assertEquals(1, clicks)
        assertFalse(isOpen())
    }

    @Test
    fun loadingDialogsCoverTheScreenUntilTheCallerDismissesThem() {
        val loading = LoadingDialogFragment().apply { customColor = Color.GREEN }
        val withMessage = LoadingMessageDialogFragment().apply { customColor = Color.MAGENTA }
        // Each spinner is read through a lambda, because a binding can be read only after its
        // dialog is shown. The binding of the message variant is nullable.
        for ((dialog, spinner) in listOf(
            loading to { loading.binding.progress },
            withMessage to { withMessage.binding!!.progress }
        )) {
            dialog.shown()
            val window = dialog.requireDialog().window!!.attributes
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.width)
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.height)
            // LoadingDialogFragment is expected to tint with its own customColor, green here, and
            // the other dialog with the magenta set on it.
            assertEquals((dialog as? LoadingDialogFragment)?.customColor ?: Color.MAGENTA,
                spinner().indeterminateTintList!!.defaultColor)
            assertNotCancelable(dialog)
            // These dialogs do not close themselves, so the test dismisses each one before the
            // next loop pass.
            dialog.dismiss()
            idle()
            assertFalse(isOpen())
        }
    }

    @Test
    fun listPickerTellsThePickedPositionAndBackDismisses() {
        val picked = mutableListOf<Int>()
        // The color and title go in through the factory, and the rows come from the list in order.
        val dialog = SingleSelectorDialogFragment.Factory.newInstance(Color.RED, "Country", arrayListOf("Spain", "France", "Italy"))
        dialog.listener = object : SingleSelectorDialogFragment.OnItemSelectedListener {
            override fun onSelected(position: Int) {
                picked += position
            }
        }
        dialog.shown()

        val recycler: RecyclerView = dialog.binding.recyclerSingleSelector
        // Every RecyclerView child is taken as a row TextView, which holds here because all three
        // rows fit on screen.
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) as TextView }
        assertEquals(listOf("Spain", "France", "Italy"), rows.map { it.text.toString() })
        assertEquals(Color.RED, rows[0].currentTextColor)
        assertEquals("Country", dialog.binding.toolbarComponent.toolbarBinding.tvTitle.text.toString())
        // The click is reported at once with the row's position, without idling.
        rows[1].performClick()
        assertEquals(listOf(1), picked)
        dialog.binding.toolbarComponent.toolbarBinding.btnBack.performClick()
        idle()
        assertFalse(isOpen())
    }

    @Test
    fun durationPickerStartsAtTheDefaultAndReportsThePick() {
        val picks = mutableListOf<List<Int>>()
        // 1 * 3600 + 2 * 60 + 3 = 3723 seconds, which the pickers should split into 1 hour, 2
        // minutes and 3 seconds.
        val config = TimePickerConfigData("Rest time", 1 * 3600 + 2 * 60 + 3, object : TimePickedListener {
            override fun onTimePicked(hour: Int, minute: Int, second: Int) {
                picks += listOf(hour, minute, second)
            }
        })
        val dialog = TimeDurationPickerDialogFragment().apply { this.config = config }.shown()

        with(dialog.binding) {
            assertEquals("Rest time", tvTitle.text.toString())
            assertEquals(listOf(1, 2, 3), listOf(npHour.value, npMinute.value, npSecond.value))
            // Only the minute is changed, so the pick comes back as 1, 30, 3.
            npMinute.value = 30
            btnAccept.performClick()
        }
        idle()
        assertEquals(listOf(listOf(1, 30, 3)), picks)
        assertFalse(isOpen())

        // A second dialog with the same config is cancelled, which should close it without
        // reporting a pick.
        TimeDurationPickerDialogFragment().apply { this.config = config }.shown().binding.btnCancel.performClick()
        idle()
        assertFalse(isOpen())
        assertEquals(1, picks.size)
    }

    @Test
    fun dialogsShownWithoutDataCloseAtOnce() {
        // Each of these dialogs, shown without data, should remove itself and leave no Dialog
        // behind.
        for (dialog in listOf(ConfirmationDialogFragment(), DialogConfirmationSingleButtonFragment(), TimeDurationPickerDialogFragment())) {
            dialog.shown()
            assertFalse(isOpen())
            assertNull(dialog.dialog)
        }
    }
}
