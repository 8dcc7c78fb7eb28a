/*
 * Builds the booking screen for one service. SlotsSection lays out a scrolling list with a header,
 * a day and staff selector, a title, and then either one row per slot or a single empty
 * placeholder. BookServiceScreen collects the view model's state and uiState flows and passes the
 * professionals and slots into SlotsSection. It also turns each uiState flag into a dialog whose
 * buttons call back into the view model or navigate to a web destination. The slot chosen for
 * cancellation is held locally in selectedSlot, not in the view model. Most dialogs close through
 * dismissDialog, while both result dialogs call onDaySelected(null) instead.
 */
package app.booking.ui

import alerts.DialogType
import alerts.ResultDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.helpers.AppUtils
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.services.ServiceIntoCategoryDto
import com.zalnerix.common.entities.uimodel.services.BookWebDestination
import com.zalnerix.common.entities.uimodel.services.SlotInTime
import com.zalnerix.common.entities.uimodel.services.StaffUI
import dialogs.ConfirmDialog
import dialogs.InfoDialog
import dialogs.OptionsDialog
import components.ProgressIndicatorLoading as LoadingIndicator
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf
import viewmodel.SubscriptionsViewModel

/**
 * Keeps no state of its own: the list depends only on its parameters, and every user action leaves
 * through one of the callbacks. isNotCm and staff are only handed on to DayAndStaffSelector.
 */
@Composable
fun SlotsSection(
    primaryColor: Color, secondaryColor: Color, isNotCm: Boolean = false,
    service: ServiceIntoCategoryDto,
    staff: List<StaffUI>?,
    slots: List<SlotInTime>?,
    onSlotClick: (SlotInTime) -> Unit,
    onSlotSelect: (SlotInTime) -> Unit,
    onDaySelect: (String) -> Unit,
    onStaffSelect: (String, Boolean) -> Unit,
    onBack: () -> Unit
) {
    Box(modifier = Modifier.background(colorResource(R.color.gray)).fillMaxSize()) {
        LazyColumn(modifier = Modifier.padding(bottom = 24.dp)) {
            item {
                ServiceHeader(service = service, onBack = onBack)
            }
            item {
                DayAndStaffSelector(
                    service = service,
                    color = primaryColor,
                    isNotCm = isNotCm,
                    onDaySelect = onDaySelect,
                    staff = staff,
                    onStaffSelect = onStaffSelect
                )
            }
            item {
                SlotsTitle()
            }
            // Null and empty lists are treated alike, so slots = null or emptyList() both give one
            // EmptySlots row below the title.
            if (!slots.isNullOrEmpty()) {
                // No key lambda is given, so slot rows are identified by their position in the
                // list.
                items(slots) { slot ->
                    SlotItem(
                        slot = slot,
                        primaryColor = primaryColor,
                        secondaryColor = secondaryColor,
                        onSlotClick = onSlotClick,
                        onSlotSelect = onSlotSelect
                    )
                }
            } else {
                item {
                    EmptySlots()
                }
            }
        }
    }
}

/**
 * When no viewModel is passed, one is fetched from Koin with serviceItem.id as its construction
 * parameter.
 */
@Composable
fun BookServiceScreen(
    primaryColor: Color,
    secondaryColor: Color,
    serviceItem: ServiceIntoCategoryDto,
    viewModel: SubscriptionsViewModel = getViewModel(parameters = { parametersOf(serviceItem.id) }),
    onNavToBookWebDestination: (BookWebDestination) -> Unit,
    onBack: () -> Unit
) {
    // state carries the slots and professionals shown in the list, and recomposition follows each
    // new emission.
    val state by viewModel.state.collectAsState()
    // uiState carries the loading flag, the dialog visibility flags, dateMessage, slotToBook and
    // the success pair that drive everything below the list.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The slot chosen for cancellation lives only in this composition; it is set by onSlotSelect
    // and cleared by either button of the cancel dialog. Because remember is used, the value is
    // not kept across configuration changes.
    var selectedSlot by remember { mutableStateOf<SlotInTime?>(null) }
    // True when the user's height unit is not centimetres
    val isNotCm = viewModel.measureUnitsRepository.getMeasureUnits().centimetersText != "cm"
    // Safe calls mean a null slotsAndProfessionals leaves both staff and slots null, so
    // SlotsSection shows EmptySlots.
    val slotsAndProfessionals = state.slotsAndProfessionals
    val staff = slotsAndProfessionals?.professionals
    val slots = slotsAndProfessionals?.slotsInTime

    // The two slot callbacks split the flows. onSlotClick hands the slot to the view model's
    // selectSlot, while onSlotSelect only stores it locally to open the cancel confirmation.
    SlotsSection(
        primaryColor = primaryColor, secondaryColor = secondaryColor,
        isNotCm = isNotCm,
        service = serviceItem,
        staff = staff,
        slots = slots,
        onSlotClick = { slot -> viewModel.selectSlot(slot) },
        onSlotSelect = { slot -> selectedSlot = slot },
        onDaySelect = { day -> viewModel.onDaySelected(day) },
        onStaffSelect = { professionalId, isIndistinct ->
            viewModel.onStaffSelected(professionalId, isIndistinct)
        },
        onBack = onBack
    )

    // Drawn after SlotsSection in the same composition, so the white box covers the list entirely
    // while loading is true.
    if (uiState.loading) {
        Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.white))) {
            LoadingIndicator(modifier = Modifier.align(Alignment.Center), color = primaryColor)
        }
    }

    // A null dateMessage shows as an empty message here, where the later dialogs fall back to a
    // string resource.
    InfoDialog(
        isVisible = uiState.showDateDialog,
        title = stringResource(R.string.txt_book_service_date_title),
        message = uiState.dateMessage ?: "",
        buttonText = stringResource(R.string.btn_txt_it_is_understood),
        color = primaryColor,
        onClick = { viewModel.dismissDialog() }
    )
    // Booking runs only when uiState holds a slotToBook, and this path passes false as the third
    // argument. This confirm button does not call dismissDialog itself.
    ConfirmDialog(
        isVisible = uiState.showConfirmBookingDialog,
        title = stringResource(R.string.txt_delete_exersice_title),
        message = stringResource(R.string.txt_book_service_date_msg),
        confirmText = stringResource(R.string.btn_txt_confirm),
        cancelText = stringResource(R.string.btn_txt_cancel),
        color = primaryColor,
        onConfirm = {
            val slot = uiState.slotToBook
            if (slot != null) {
                viewModel.bookService(slot, serviceItem, false)
            }
        },
        onCancel = { viewModel.dismissDialog() }
    )
    // Confirming opens the SHOW_CREDITS_PACK web destination and then dismisses, so the dialog
    // flag is cleared after navigation is requested.
    ConfirmDialog(
        isVisible = uiState.showCreditsDialog,
        title = stringResource(R.string.txt_services_premium),
        message = uiState.dateMessage ?: "",
        confirmText = stringResource(R.string.btn_txt_acquire_credits),
        cancelText = stringResource(R.string.txt_skip_modal),
        color = primaryColor,
        onConfirm = {
            onNavToBookWebDestination(BookWebDestination.SHOW_CREDITS_PACK)
            viewModel.dismissDialog()
        },
        onCancel = { viewModel.dismissDialog() }
    )
    // Offers three exits. The first option opens SHOW_SUBSCRITIONS. The second books slotToBook
    // with true as the third argument, unlike the plain confirmation, which passes false. Cancel
    // only dismisses. Both option buttons call dismissDialog, even when slotToBook is null.
    OptionsDialog(
        isVisible = uiState.showPremiumDialog,
        title = stringResource(R.string.txt_services_premium),
        message = uiState.dateMessage ?: stringResource(R.string.txt_book_service_date_msg2),
        firstOptionText = stringResource(R.string.btn_show_fee),
        secondOptionText = stringResource(R.string.txt_redeem_credits),
        color = primaryColor,
        onFirstOption = {
            onNavToBookWebDestination(BookWebDestination.SHOW_SUBSCRITIONS)
            viewModel.dismissDialog()
        },
        onSecondOption = {
            val slot = uiState.slotToBook
            if (slot != null) {
                viewModel.bookService(slot, serviceItem, true)
            }
            viewModel.dismissDialog()
        },
        cancelText = stringResource(R.string.btn_txt_cancel),
        onCancel = { viewModel.dismissDialog() }
    )
    // Same navigation target as the first option of the dialog above, but with a single action and
    // its own fallback message.
    ConfirmDialog(
        isVisible = uiState.showSubscriptionsDialog,
        title = stringResource(R.string.txt_services_premium),
        message = uiState.dateMessage ?: stringResource(R.string.txt_book_service_date_msg4),
        confirmText = stringResource(R.string.btn_show_fee),
        cancelText = stringResource(R.string.btn_txt_cancel),
        color = primaryColor,
        onConfirm = {
            onNavToBookWebDestination(BookWebDestination.SHOW_SUBSCRITIONS)
            viewModel.dismissDialog()
        },
        onCancel = { viewModel.dismissDialog() }
    )
    // The cancel callback does nothing, so the only button that closes this dialog through the
    // view model is confirm.
    ConfirmDialog(
        isVisible = uiState.showBookingInfoDialog,
        title = stringResource(R.string.txt_book_service_date_title),
        message = uiState.dateMessage ?: stringResource(R.string.txt_book_service_date_msg3),
        confirmText = stringResource(R.string.btn_txt_it_is_understood),
        cancelText = "",
        color = primaryColor,
        onConfirm = { viewModel.dismissDialog() },
        onCancel = {}
    )
    // Visibility comes from the local selectedSlot rather than uiState. Confirming calls
    // cancelBooking for that slot and then clears it, and cancelling just clears it.
    ConfirmDialog(
        isVisible = selectedSlot != null,
        title = stringResource(R.string.txt_delete_exersice_title),
        message = stringResource(R.string.txt_cancel_services_msg),
        confirmText = stringResource(R.string.btn_txt_confirm),
        cancelText = stringResource(R.string.btn_txt_cancel),
        color = primaryColor,
        onConfirm = {
            val slot = selectedSlot
            if (slot != null) {
                viewModel.cancelBooking(slot)
            }
            selectedSlot = null
        },
        onCancel = { selectedSlot = null }
    )
    // The success pair uses first as visibility and second as the event given to addToCalendar.
    // The non-null assertion requires second to be set whenever first is true, or confirming
    // throws. Every exit calls onDaySelected(null).
    ResultDialog(
        isVisible = uiState.success.first,
        onDismiss = { viewModel.onDaySelected(null) },
        title = stringResource(R.string.txt_congratulations),
        type = DialogType.SUCCESS,
        message = stringResource(R.string.txt_booked_success),
        question = stringResource(R.string.txt_quest_add_to_calendar),
        confirmText = stringResource(R.string.txt_add_to_calendar),
        onConfirm = {
            AppUtils.addToCalendar(context, uiState.success.second!!)
            viewModel.onDaySelected(null)
        },
        cancelText = stringResource(R.string.txt_not_neccesary),
        onCancel = { viewModel.onDaySelected(null) }
    )
    // Only a confirm action is supplied here. Both it and dismissal call onDaySelected(null), as
    // the booking success dialog does.
    ResultDialog(
        isVisible = uiState.showCancelSuccess,
        onDismiss = { viewModel.onDaySelected(null) },
        title = stringResource(R.string.txt_congratulations),
        type = DialogType.SUCCESS,
        message = stringResource(R.string.txt_cancel_services_success_msg),
        question = "",
        confirmText = stringResource(R.string.btn_txt_it_is_understood),
        onConfirm = { viewModel.onDaySelected(null) }
    )
}
