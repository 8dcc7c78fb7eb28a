package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.entities.api.services.ServiceIntoCategoryDto
import com.zalnerix.common.entities.uimodel.services.SlotInTime
import com.zalnerix.common.entities.uimodel.services.SlotsAndProfessionals
import com.zalnerix.common.entities.uimodel.timetablebooking.SendCalendarData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import remote.BookingApi
import remote.BookingRequest
import remote.apiCall
import repository.MeasureUnitsRepository
import result.ResultWrapper

data class SubscriptionsState(val slotsAndProfessionals: SlotsAndProfessionals? = null)

/** The booking flow: which dialog shows, for which slot, with the backend's message. */
data class SubscriptionsUiState(
    val loading: Boolean = false,
    val slotToBook: SlotInTime? = null,
    val dateMessage: String? = null,
    val showDateDialog: Boolean = false,
    val showConfirmBookingDialog: Boolean = false,
    val showCreditsDialog: Boolean = false,
    val showPremiumDialog: Boolean = false,
    val showSubscriptionsDialog: Boolean = false,
    val showBookingInfoDialog: Boolean = false,
    val success: Pair<Boolean, SendCalendarData?> = false to null,
    val showCancelSuccess: Boolean = false,
)

/** The slots of a service for the chosen day and professional, and booking or cancelling one. */
class SubscriptionsViewModel(
    private val serviceId: Int,
    private val api: BookingApi,
    val measureUnitsRepository: MeasureUnitsRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(SubscriptionsState())
    val state: StateFlow<SubscriptionsState> = _state
    private val _uiState = MutableStateFlow(SubscriptionsUiState())
    val uiState: StateFlow<SubscriptionsUiState> = _uiState

    // null: the backend's today; null professional: any
    private var day: String? = null
    private var professionalId: String? = null

    init {
        load()
    }

    /** Shows the slots of [newDay], or reloads the current day when null, closing every dialog. */
    fun onDaySelected(newDay: String?) {
        if (newDay != null) day = newDay
        _uiState.value = SubscriptionsUiState()
        load()
    }

    fun onStaffSelected(id: String, isIndistinct: Boolean) {
        professionalId = if (isIndistinct) null else id
        load()
    }

    /** Asks the backend what booking [slot] takes and opens that dialog. */
    fun selectSlot(slot: SlotInTime) = request({ api.check(serviceId, slot.id) }) { check ->
        SubscriptionsUiState(
            slotToBook = slot,
            dateMessage = check.message,
            showConfirmBookingDialog = check.action == "CONFIRM",
            showCreditsDialog = check.action == "CREDITS",
            showPremiumDialog = check.action == "PREMIUM",
            showSubscriptionsDialog = check.action == "SUBSCRIPTION",
            showDateDialog = check.action == "DATE",
        )
    }

    fun bookService(slot: SlotInTime, service: ServiceIntoCategoryDto, useCredits: Boolean) =
        request({ api.book(service.id, BookingRequest(slot.id, useCredits)) }) { SubscriptionsUiState(success = true to it) }

    fun cancelBooking(slot: SlotInTime) =
        request({ api.cancel(serviceId, slot.id) }) { SubscriptionsUiState(showCancelSuccess = true) }

    /** Closes the dialogs; a request under way keeps its spinner. */
    fun dismissDialog() = _uiState.update { SubscriptionsUiState(loading = it.loading) }

    private fun load() = request({ api.slots(serviceId, day, professionalId) }) {
        _state.value = SubscriptionsState(it)
        SubscriptionsUiState()
    }

    // Runs a backend call under the spinner; a failure shows its message in the booking info dialog.
    private fun <T> request(call: suspend () -> T, onSuccess: (T) -> SubscriptionsUiState) = viewModelScope.launch {
        _uiState.update { it.copy(loading = true, showConfirmBookingDialog = false) }
        _uiState.value = when (val result = apiCall(call)) {
            is ResultWrapper.Success -> onSuccess(result.value)
            is ResultWrapper.Failure -> SubscriptionsUiState(showBookingInfoDialog = true, dateMessage = result.error.message)
        }
    }
}
