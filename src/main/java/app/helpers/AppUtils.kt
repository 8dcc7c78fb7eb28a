/*
 * Collects independent helpers as static members of a companion object: Compose buttons and a
 * toggle-click modifier, Android text and font helpers, shared-flow and coroutine error utilities,
 * Ktor byte-channel writers, Base64 encoding, query-string joining, intents for custom tabs,
 * sharing and calendar events, Koin helpers and a serialization error. The only shared state is in
 * immutable companion fields, and encodeBase64 reads base64Alphabet. Some helpers chain:
 * startWriter calls createWriterChannel, createSharedFlowOrDefaults calls createSharedFlow, and
 * handleCoroutineException falls back to the private thread-handler function. The class also acts
 * as a ValueSupplier through get.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.text.BoringLayout
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import android.widget.Toast

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BuildCompat

import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.timetablebooking.SendCalendarData

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

import measurement.FlagDefaults
import measurement.ValueSupplier

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder

import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.WriterJob
import io.ktor.utils.io.WriterScope

import theme.buttonTextStyle

open class AppUtils : ValueSupplier {

    companion object {

        @JvmField
        val INSTANCE: AppUtils = AppUtils()

        /**
         * Sentinel object that equals nothing but itself, so it stays distinct from null and every
         * real value when compared by identity; toString only affects how it prints.
         */
        @JvmField
        val noValueMarker: Any = object {
            override fun toString() = "<NO_VALUE>"
        }

        /**
         * 64 one-byte characters; encodeBase64 indexes this array with each 6-bit group, so its
         * size must stay 64 and each value must stay in 0..63.
         */
        @JvmField
        val base64Alphabet: ByteArray = byteArrayOf(
            'A'.code.toByte(), 'B'.code.toByte(), 'C'.code.toByte(), 'D'.code.toByte(), 'E'.code.toByte(), 'F'.code.toByte(), 'G'.code.toByte(), 'H'.code.toByte(),
            'I'.code.toByte(),
            'J'.code.toByte(), 'K'.code.toByte(), 'L'.code.toByte(), 'M'.code.toByte(), 'N'.code.toByte(), 'O'.code.toByte(), 'P'.code.toByte(), 'Q'.code.toByte(),
            'R'.code.toByte(), 'S'.code.toByte(), 'T'.code.toByte(), 'U'.code.toByte(), 'V'.code.toByte(), 'W'.code.toByte(), 'X'.code.toByte(), 'Y'.code.toByte(),
            'Z'.code.toByte(), 'a'.code.toByte(), 'b'.code.toByte(), 'c'.code.toByte(), 'd'.code.toByte(), 'e'.code.toByte(), 'f'.code.toByte(), 'g'.code.toByte(),
            'h'.code.toByte(), 'i'.code.toByte(), 'j'.code.toByte(), 'k'.code.toByte(), 'l'.code.toByte(), 'm'.code.toByte(), 'n'.code.toByte(), 'o'.code.toByte(),
            'p'.code.toByte(), 'q'.code.toByte(), 'r'.code.toByte(), 's'.code.toByte(), 't'.code.toByte(), 'u'.code.toByte(), 'v'.code.toByte(), 'w'.code.toByte(),
            'x'.code.toByte(), 'y'.code.toByte(), 'z'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), '2'.code.toByte(), '3'.code.toByte(), '4'.code.toByte(),
            '5'.code.toByte(), '6'.code.toByte(), '7'.code.toByte(), '8'.code.toByte(), '9'.code.toByte(), '+'.code.toByte(), '/'.code.toByte()
        )

        /**
         * Full-width button whose height comes from the button_height dimension;
         * RoundedCornerShape(10) takes a percentage of the size here, not dp.
         */
        @Composable
        @JvmStatic
        fun TextButton(
            textButton: String,
            enabled: Boolean,
            modifier: Modifier = Modifier,
            containerColor: Color,
            contentColor: Color,
            onClickButton: () -> Unit,
        ) {
            // When disabled, the background falls back to ButtonDefaults' disabled colour, because
            // only backgroundColor is overridden.
            Button(
                onClick = onClickButton,
                modifier = modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.button_height)),
                enabled = enabled,
                shape = RoundedCornerShape(10),
                border = null,
                colors = ButtonDefaults.buttonColors(backgroundColor = containerColor)
            ) {
                // Setting the colour on Text directly means contentColor shows in both the enabled
                // and the disabled state.
                Text(text = textButton, color = contentColor)
            }
        }

        @Composable
        @JvmStatic
        fun ServiceTextButton(
            textButton: String,
            enabled: Boolean,
            modifier: Modifier = Modifier,
            containerColor: Color,
            contentColor: Color,
            onClickButton: () -> Unit,
        ) {

            // Row has no built-in disabled styling, so both colours are chosen here from the
            // enabled flag.
            val buttonColor = if (enabled) containerColor else colorResource(R.color.corporate_text_color)

            val contentColorState = if (enabled) contentColor else colorResource(R.color.text_gray_4)

            // Modifier order matters: the background is drawn before clip, and clickable comes
            // after clip so its ripple stays inside the 8dp corners. The horizontal padding sits
            // inside the clickable area. remember(onClickButton) keeps one wrapper lambda for as
            // long as the same callback is passed.
            Row(
                modifier = modifier
                    .background(color = buttonColor, shape = RoundedCornerShape(8.dp))
                    .width(dimensionResource(R.dimen.button_width_service))
                    .height(dimensionResource(R.dimen.button_height_service))
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(enabled = enabled, onClick = remember(onClickButton) { { onClickButton() } })
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // maxLines = 1 keeps labels to a single line inside the fixed service-button size.
                Text(
                    text = textButton,
                    color = contentColorState,
                    maxLines = 1,
                    style = buttonTextStyle().copy(letterSpacing = 1.25.sp)
                )
            }
        }

        /**
         * Validates the arguments, then builds a MutableSharedFlow from a total buffer size,
         * splitting it back into replay and extra capacity.
         */
        @JvmStatic
        fun <T> createSharedFlow(
            replay: Int,
            extraBufferCapacity: Int,
            onBufferOverflow: BufferOverflow
        ): MutableSharedFlow<T> {
            require(replay >= 0) { "replay cannot be negative, but was $replay" }
            require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
            // Any strategy other than SUSPEND needs some buffer to drop from. Replay 0, extra 0
            // with DROP_OLDEST therefore throws IllegalArgumentException.
            require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == BufferOverflow.SUSPEND) {
                "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
            }
            val bufferCapacity0 = replay + extraBufferCapacity
            // Replay 1 with extra Int.MAX_VALUE wraps to a negative sum, so the total becomes
            // Int.MAX_VALUE and the extra capacity passed on becomes Int.MAX_VALUE - 1.
            val bufferCapacity = if (bufferCapacity0 >= 0) bufferCapacity0 else Int.MAX_VALUE // coerce to MAX_VALUE on overflow
            return MutableSharedFlow(replay, bufferCapacity - replay, onBufferOverflow)
        }

        // Bits of mask select the defaults: 1 = no replay, 2 = no extra buffer, 4 = suspend on overflow.
        @JvmStatic
        fun <T> createSharedFlowOrDefaults(replay: Int, extraBufferCapacity: Int, mask: Int): MutableSharedFlow<T> {
            // An unset bit 4 selects DROP_OLDEST. So a mask of 3 (no replay, no extra buffer)
            // reaches the require in createSharedFlow with zero buffers and throws.
            return createSharedFlow(
                if (mask and 1 != 0) 0 else replay,
                if (mask and 2 != 0) 0 else extraBufferCapacity,
                if (mask and 4 != 0) BufferOverflow.SUSPEND else BufferOverflow.DROP_OLDEST
            )
        }

        /**
         * Returns a rectangle one cursor-thickness wide at the cursor's position, mirrored
         * horizontally when isEnd is set. The MeasureScope is used only to convert dp to pixels.
         */
        @JvmStatic
        fun computeAnchorBounds(
            density: MeasureScope,
            cursorOffset: Int,
            transformedText: TransformedText,
            textLayoutResult: TextLayoutResult?,
            isEnd: Boolean,
            parentWindowWidth: Int,
        ): Rect {
            // cursorOffset is in original-text coordinates and is mapped into the transformed text
            // before the cursor rectangle is read. With no layout result, the anchor is built from
            // Rect.Zero.
            val childBounds =
                textLayoutResult?.getCursorRect(transformedText.offsetMapping.originalToTransformed(cursorOffset)) ?: Rect.Zero
            val spacing = with(density) {
                2.dp.roundToPx() // Compose's default cursor thickness
            }
            // With isEnd, the x position is measured from the right edge of the parent window. For
            // a width of 1080, left 100 and spacing s, this gives left 980 - s and right 980.
            // Without isEnd it gives left 100 and right 100 + s.
            val anchorLeft = if (isEnd) {
                parentWindowWidth - childBounds.left - spacing
            } else {
                childBounds.left
            }
            val anchorRight = if (isEnd) {
                parentWindowWidth - childBounds.left
            } else {
                spacing + childBounds.left
            }
            return Rect(anchorLeft, childBounds.top, anchorRight, childBounds.bottom)
        }

        /**
         * On API 26+ the platform Resources.getFont is used. Older versions go through
         * ResourcesCompat.
         */
        @JvmStatic
        fun loadTypeface(context: Context, font: ResourceFont): Typeface {
            return if (Build.VERSION.SDK_INT >= 26) {
                context.resources.getFont(font.resId)
            } else {
                // The !! turns a null font result into a NullPointerException.
                ResourcesCompat.getFont(context, font.resId)!!
            }
        }

        /**
         * Cancels the channel after consumption. A null cause cancels it without a cause, and an
         * existing CancellationException is passed through unchanged.
         */
        @JvmStatic
        fun ReceiveChannel<*>.cancelConsumed(cause: Throwable?) {
            // Any other failure is wrapped in a CancellationException, with the original set as
            // its cause, because cancel accepts only that type.
            cancel(cause?.let {
                it as? CancellationException ?: CancellationException(
                    "Channel was consumed, consumer had failed"
                ).apply { initCause(it) }
            })
        }

        /**
         * Throws IllegalArgumentException for any parallelism below 1, including 0.
         */
        @JvmStatic
        fun requirePositiveParallelism(parallelism: Int) {
            require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
        }

        /**
         * Both widths must be non-negative or require throws. spacingMult is fixed at 1 and
         * spacingAdd at 0.
         */
        @JvmStatic
        fun createBoringLayout(
            text: CharSequence,
            paint: TextPaint,
            width: Int,
            metrics: BoringLayout.Metrics,
            alignment: Layout.Alignment,
            includePadding: Boolean,
            fallbackLineSpacing: Boolean,
            ellipsize: TextUtils.TruncateAt?,
            maxLines: Int
        ): BoringLayout {
            require(width >= 0)
            require(maxLines >= 0)
            // Only the Android T+ constructor takes fallbackLineSpacing. Below T that flag is not
            // passed on, and the other arguments keep the same order.
            return if (BuildCompat.isAtLeastT()) {
                BoringLayout(
                    text,
                    paint,
                    width,
                    alignment,
                    /*spacingMult = */1f,
                    /*spacingAdd = */0f,
                    metrics,
                    includePadding,
                    ellipsize,
                    maxLines,
                    fallbackLineSpacing
                )
            } else {
                BoringLayout(
                    text,
                    paint,
                    width,
                    alignment,
                    /*spacingMult = */1f,
                    /*spacingAdd = */0f,
                    metrics,
                    includePadding,
                    ellipsize,
                    maxLines
                )
            }
        }

        /**
         * Encodes 6 bits at a time, walking idx over bit positions, and pads with '=' to a
         * multiple of 4 characters. A null array returns null, and an empty array returns an empty
         * result with no padding.
         */
        @JvmStatic
        fun ByteArray?.encodeBase64(): String? {
            if (this == null) return null
            // Characters needed without padding: 1 byte gives (8 + 5) / 6 = 2, 2 bytes give 3, 3
            // bytes give 4. Rounding up to a multiple of 4 gives 4 in all three cases.
            val resultLength = (size * Byte.SIZE_BITS + 5) / 6
            val alignedLength = (resultLength + 3) / 4 * 4

            val out = StringBuilder(alignedLength)
            var idx = 0
            while (true) {
                // The loop ends at the first idx whose byte index passes the end. For 1 byte this
                // is idx 12, after two characters, leaving two '=' to append.
                val byteIndex = idx / Byte.SIZE_BITS
                val bitValue = if (byteIndex >= size) {
                    -1
                } else {
                    // For the last byte, the following byte is treated as zero, so a partial final
                    // group is filled with zero bits.
                    val nextByte: Byte = if (byteIndex == size - 1) 0 else this[byteIndex + 1]
                    val current = this[byteIndex].toInt()
                    // Position of the 6-bit group inside its 3-byte block
                    when (idx % 24 / 6) {
                        0 -> current shr 2 and 0x3f
                        1 -> current shl 4 and 0x30 or (nextByte.toInt() shr 4 and 0xf)
                        2 -> current shl 2 and 0x3c or (nextByte.toInt() shr 6 and 0x3)
                        3 -> current and 0x3f
                        else -> 0
                    }
                }

                if (bitValue < 0) {
                    repeat(alignedLength - out.length) { out.append('=') }
                    return out.toString()
                }

                out.append(base64Alphabet[bitValue].toInt().toChar())
                idx += 6
            }
        }

        /**
         * Appends the entries as key/value pairs separated by '&', formatting each pair with
         * QueryParamEncoder(option).
         */
        @JvmStatic
        fun Set<Map.Entry<String, List<String>>>.appendQueryParams(
            builder: StringBuilder,
            option: QueryEncodingOption
        ) {
            // A key with an empty value list still appears, paired with null. For example, a=[1,2]
            // and b=[] become (a,1), (a,2), (b,null).
            flatMap { (key, values) ->
                if (values.isEmpty()) listOf(key to null) else values.map { key to it }
            }
                .joinTo(builder, separator = "&", transform = QueryParamEncoder(option))
        }

        /**
         * Sends an uncaught coroutine exception to the context's CoroutineExceptionHandler if
         * there is one, and otherwise to the current thread's uncaught-exception handler.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            // handle CoroutineExceptionHandler element
            try {
                // The return inside let skips the thread fallback once the handler has run without
                // throwing.
                context[CoroutineExceptionHandler]?.let {
                    it.handleException(context, exception)
                    return
                }
            } catch (t: Throwable) {
                // If the handler itself throws, the thread handler receives a RuntimeException
                // caused by that new throwable, with the original exception attached as
                // suppressed. If the handler rethrew the same object, that object is passed on as
                // is.
                handleCoroutineExceptionOnThread(
                    context,
                    if (exception !== t) {
                        RuntimeException(
                            "Exception while trying to handle coroutine exception",
                            t
                        ).apply { addSuppressed(exception) }
                    } else {
                        exception
                    }
                )
                return
            }
            // platform handling
            handleCoroutineExceptionOnThread(context, exception)
        }

        // The platform handling of an uncaught coroutine exception: the current thread's handler.
        private fun handleCoroutineExceptionOnThread(context: CoroutineContext, exception: Throwable) {
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
        }

        /**
         * Launches block in a child coroutine that writes to channel and returns a WriterJob. That
         * WriterJob is the launched Job, exposing the channel as read-only.
         */
        @JvmStatic
        fun CoroutineScope.createWriterChannel(
            coroutineContext: CoroutineContext,
            channel: ByteChannel,
            attachJob: Boolean,
            block: suspend WriterScope.() -> Unit,
        ): WriterJob {
            // The dispatcher is read from the receiving scope, not from the coroutineContext
            // argument. That scope's dispatcher decides below whether a failure is rethrown.
            val dispatcher = this.coroutineContext[CoroutineDispatcher]
            val job = launch(context = coroutineContext) {
                // When attachJob is set, the channel is tied to the launched job. The !! relies on
                // launch always putting a Job in the coroutine's context.
                if (attachJob) channel.attachJob(this.coroutineContext[Job]!!)
                val scope = object : WriterScope, CoroutineScope by this {
                    override val channel = channel
                }
                try {
                    block(scope)
                } catch (cause: Throwable) {
                    // Thrown on to a real dispatcher; an unconfined writer cancels the channel instead.
                    if (dispatcher != Dispatchers.Unconfined && dispatcher != null) throw cause
                    channel.cancel(cause)
                }
            }
            // Runs after the job finishes in any way: the channel is closed with the failure
            // cause, or with null on normal completion.
            job.invokeOnCompletion { channel.close(it) }
            return object : WriterJob, Job by job {
                override val channel: ByteReadChannel = channel
            }
        }

        /**
         * Same as createWriterChannel, with a new ByteChannel whose flushing follows autoFlush,
         * and with the job always attached to it.
         */
        @JvmStatic
        fun CoroutineScope.startWriter(
            coroutineContext: CoroutineContext, autoFlush: Boolean, block: suspend WriterScope.() -> Unit,
        ): WriterJob {
            return createWriterChannel(coroutineContext, ByteChannel(autoFlush), true, block)
        }

        /**
         * Opens url in a custom tab limited to the browser package set below, with the given
         * toolbar colour. Returns true if the activity started and false otherwise.
         */
        @JvmStatic
        fun openCustomTab(toolbarColor: Int, context: Context, url: String): Boolean {
            return try {
                val intent = Intent(Intent.ACTION_VIEW)
                val extras = Bundle()
                // The session extra is added even with a null binder, because its presence is what
                // marks the intent as a custom tab request.
                BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", null)
                intent.putExtras(extras)
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                intent.setPackage("com.android.chrome")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.data = Uri.parse(url)
                ContextCompat.startActivity(context, intent, null)
                true
            } catch (e: Exception) {
                // Any exception while building or starting the intent, such as the browser package
                // not being installed, shows this toast and returns false.
                Toast.makeText(context, context.getString(R.string.txt_url_browser_not_found), Toast.LENGTH_LONG).show()
                false
            }
        }

        /** Shares [text] through the system share sheet. */
        @JvmStatic
        fun shareText(context: Context, text: String) {
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context. Nothing
            // is caught here, so a launch failure reaches the caller.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /** Opens the calendar app's new-event screen filled with [data]. */
        @JvmStatic
        fun addToCalendar(context: Context, data: SendCalendarData) {
            // No exception is caught, so a failure to start the insert screen propagates to the
            // caller.
            context.startActivity(
                Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, data.title)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, data.location)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, data.beginTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, data.endTime)
            )
        }

        /**
         * Creates a Koin module that is not created at start, then runs the declarations on it
         * right away.
         */
        @JvmStatic
        fun buildModule(moduleDeclaration: (Module) -> Unit): Module {
            return Module(false).apply(moduleDeclaration)
        }

        /**
         * Keeps the parameters in call order, including nulls, in a new mutable list.
         */
        @JvmStatic
        fun fromVarargs(vararg parameters: Any?): ParametersHolder {
            return ParametersHolder(
                parameters.toMutableList()
            )
        }

        /**
         * Always throws SerializationException and never returns normally. A null discriminator
         * gives the missing-discriminator message, and otherwise the message names the
         * unregistered class.
         */
        @JvmStatic
        fun throwPolymorphicError(discriminator: String?, baseClass: KClass<*>) {
            val scopeName = "in the scope of '${baseClass.simpleName}'"
            throw SerializationException(
                if (discriminator == null)
                    "Class discriminator was missing and no default polymorphic serializers were registered $scopeName"
                else
                    "Class '$discriminator' is not registered for polymorphic serialization $scopeName.\n" +
                            "Mark the base class as 'sealed' or register the serializer explicitly."
            )
        }

        /**
         * Builds a clickable modifier that also reports state as its toggleable state for
         * accessibility. The inspectable wrapper carries no inspector info.
         */
        @JvmStatic
        fun clickable(
            state: ToggleableState,
            interactionSource: MutableInteractionSource,
            indication: Indication?,
            enabled: Boolean,
            role: Role?,
            onClick: () -> Unit
        ): Modifier = Modifier.inspectable(inspectorInfo = NoInspectorInfo) {
            // mergeDescendants = false keeps children's semantics separate from this node.
            Modifier
                .clickable(
                    interactionSource = interactionSource, indication = indication,
                    enabled = enabled, role = role, onClick = onClick
                )
                .semantics(mergeDescendants = false) { toggleableState = state }
        }
    }

    /**
     * Returns the first element of FlagDefaults.list as an Int.
     */
    override fun get(): Any {
        return FlagDefaults.list[0].toInt()
    }
}
