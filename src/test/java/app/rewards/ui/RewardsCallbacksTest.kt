/*
 * Checks the rewards UI callback classes one by one: actions that set or clear a Compose flag, a
 * reset that then calls back, a dismiss handler that branches on its argument, and a list mapper.
 */
package app.rewards.ui

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RewardsCallbacksTest {
    @Test
    fun flagAndDialogCallbacksDoWhatTheySay() {
        val flag = mutableStateOf(false)
        SetFlagTrueAction(flag)()
        assertTrue(flag.value)
        // Each of the three clearing actions is given a flag set to true first, so each one is
        // shown to clear it on its own.
        for (clear in listOf(SetFlagFalseAction(flag), ClearFlagAction(flag), ResetFlagAction(flag))) {
            flag.value = true
            clear()
            assertFalse(flag.value)
        }

        val seen = mutableListOf<Boolean>()
        flag.value = true
        // The callback records false, so the flag is reset before the callback runs.
        ResetFlagAndCallback(flag) { seen += flag.value }()
        assertEquals(listOf(false), seen)

        val handler = ConfirmDismissHandler(flag) { seen += true }
        // With true the handler clears the flag and calls the callback. With false it only sets
        // the flag again, which is why seen stays at two entries.
        handler(true)
        assertEquals(listOf(false, true), seen)
        assertFalse(flag.value)
        handler(false)
        assertTrue(flag.value)
        assertEquals(2, seen.size)

        // With NullMapper, mapping the item at index 1 gives null.
        assertNull(ListItemMapper(listOf("a", "b"), NullMapper)(1))
    }
}
