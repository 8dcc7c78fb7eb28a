/*
 * Composables for a booking screen: a service header with a back arrow, a picker of seven days and
 * of the service's staff, a title, one row per time slot, and an empty-list message. The day and
 * staff picker keeps its highlighted choices in saveable state keyed by the service id, and
 * reports taps through callbacks as an ISO date string and a professional id. Slot rows choose
 * between cancelling, booking or a greyed "taken" text from the slot's flags, and hand the slot
 * back to the caller through the matching callback.
 */
package app.booking.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.services.ServiceIntoCategoryDto
import com.zalnerix.common.entities.uimodel.services.SlotInTime
import com.zalnerix.common.entities.uimodel.services.StaffUI
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.koin.androidx.compose.get
import repository.SettingsRepository
import theme.captionTextStyle
import theme.headerTextStyle
import theme.subtitleTextStyle
import theme.titleTextStyle
import utils.ServerDateFormatter

/**
 * The back arrow only calls onBack; the title is the service's name.
 */
@Composable
fun ServiceHeader(service: ServiceIntoCategoryDto, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().background(Color.White).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.txt_back))
        }
        Text(service.name, style = titleTextStyle())
    }
}

/**
 * The next seven days from the centre's today (month first when [isNotCm]) and the professionals of
 * the service, "any" first.
 */
@Composable
fun DayAndStaffSelector(
    service: ServiceIntoCategoryDto,
    color: Color,
    isNotCm: Boolean,
    onDaySelect: (String) -> Unit,
    staff: List<StaffUI>?,
    onStaffSelect: (String, Boolean) -> Unit,
) {
    // The settings repository is taken from Koin during composition and gives both the server date
    // and the centre's IANA time zone.
    val settings = get<SettingsRepository>()
    // Computed once and remembered, so the first chip stays on the same day even if midnight
    // passes while the screen is open. A blank server date falls back to the device clock. The
    // formatter's output is read by LocalDate.parse, so it must come back as yyyy-MM-dd or parsing
    // throws.
    val today = remember {
        val date = settings.getServerDate().date.ifBlank { Instant.now().toString() }
        LocalDate.parse(ServerDateFormatter.format(date, "yyyy-MM-dd", settings.getTimeZoneData().timeZoneByIana))
    }
    // A Tuesday, the 5th of March, shows as "Tue 03/05" when isNotCm is true and as "Tue 05/03"
    // otherwise; without an explicit locale, day names follow the device's default locale.
    val format = DateTimeFormatter.ofPattern(if (isNotCm) "EEE MM/dd" else "EEE dd/MM")
    // Keyed on service.id, so opening another service resets the choices to day 0 and "any"; the
    // saveable state survives activity recreation.
    var selectedDay by rememberSaveable(service.id) { mutableStateOf(0) }
    var selectedStaff by rememberSaveable(service.id) { mutableStateOf<String?>(null) }
    Column(Modifier.padding(16.dp)) {
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Both ends are included, so there are seven chips, from today to today plus six days.
            for (i in 0..6) {
                val day = today.plusDays(i.toLong())
                Choice(day.format(format), i == selectedDay, color) {
                    selectedDay = i
                    // The date goes out in ISO form yyyy-MM-dd. Day 0 starts highlighted, but
                    // nothing is reported until a tap, so the caller must assume today on its own.
                    onDaySelect(day.toString())
                }
            }
        }
        Row(Modifier.padding(top = 8.dp).horizontalScroll(rememberScrollState())) {
            // The "any" chip is highlighted while no professional is chosen; it reports an empty
            // id with true as the second argument.
            Choice(stringResource(R.string.txt_indistinct), selectedStaff == null, color) {
                selectedStaff = null
                onStaffSelect("", true)
            }
            // A null staff list leaves only the "any" chip. Highlighting compares ids, so two
            // entries that share an id light up together.
            staff.orEmpty().forEach { professional ->
                Choice(professional.name, selectedStaff == professional.professionalId, color) {
                    selectedStaff = professional.professionalId
                    onStaffSelect(professional.professionalId, false)
                }
            }
        }
    }
}

/**
 * Padding comes before clip, so the gap stays outside the rounded pill. A selected chip is filled
 * with the colour and has white text; an unselected one swaps the two.
 */
@Composable
private fun Choice(text: String, selected: Boolean, color: Color, onClick: () -> Unit) = Text(
    text,
    Modifier.padding(end = 8.dp).clip(RoundedCornerShape(16.dp)).background(if (selected) color else Color.White)
        .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
    color = if (selected) Color.White else color,
)

@Composable
fun SlotsTitle() = Text(stringResource(R.string.txt_slots_title), Modifier.padding(16.dp), style = headerTextStyle())

/** A slot: a free one can be booked, the user's own can be cancelled, one taken by someone else shows as full. */
@Composable
fun SlotItem(
    slot: SlotInTime,
    primaryColor: Color,
    secondaryColor: Color,
    onSlotClick: (SlotInTime) -> Unit,
    onSlotSelect: (SlotInTime) -> Unit,
) {
    // Each slot is a white rounded card with the time range and professional on the left and the
    // action on the right.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            .background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight takes up the leftover width, which keeps the action pinned to the end of the
        // row.
        Column(Modifier.weight(1f)) {
            Text("${slot.timeStart} - ${slot.timeEnd}", style = subtitleTextStyle())
            Text(slot.professionalName, style = captionTextStyle())
        }
        when {
            // booked is tested first, so a slot that is both booked and available offers cancel.
            // Cancel swaps the two colours and calls onSlotSelect; book calls onSlotClick.
            slot.booked -> SlotButton(stringResource(R.string.btn_txt_cancel_booking), secondaryColor, primaryColor) { onSlotSelect(slot) }
            slot.available -> SlotButton(stringResource(R.string.btn_txt_book), primaryColor, secondaryColor) { onSlotClick(slot) }
            else -> Text(stringResource(R.string.txt_slot_taken), color = Color.Gray)
        }
    }
}

/**
 * Both slot actions share this button and differ only in their colours and callback.
 */
@Composable
private fun SlotButton(text: String, background: Color, content: Color, onClick: () -> Unit) =
    Button(onClick, colors = ButtonDefaults.buttonColors(backgroundColor = background, contentColor = content)) { Text(text) }

@Composable
fun EmptySlots() = Text(stringResource(R.string.txt_empty_slots), Modifier.padding(16.dp), color = Color.White)
