/*
 * Loads the wallet once, when the view model is created, and publishes it as UiState. The state
 * shows loading until the backend answers, then holds the balance as text and the plan list; on
 * failure it is an empty state that is no longer loading. Both colour flows are fixed at
 * construction from the settings and never emit again.
 */
package viewmodel

import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import remote.RewardsApi
import remote.apiCall
import repository.SettingsRepository
import result.ResultWrapper

/** The wallet: the user's credit balance and active plans, loaded from the backend when created. */
class WalletViewModel(private val api: RewardsApi, settings: SettingsRepository) : ViewModel() {
    data class Plan(val title: String, val subtitle: String?)

    /**
     * isLoading starts true, so the first frame shows the loader rather than an empty wallet.
     */
    data class UiState(val isLoading: Boolean = true, val credits: String = "", val plans: List<Plan> = emptyList())

    private val state = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = state

    /** The centre's colours as "#RRGGBB", for the plans and credits page. */
    val backgroundColor: StateFlow<String> = MutableStateFlow(settings.colors.colorHex())
    /**
     * Masking with 0xFFFFFF drops the alpha byte so exactly six digits remain, e.g. ARGB
     * 0xFF336699 gives "#336699".
     */
    val contentColor: StateFlow<String> =
        MutableStateFlow("#%06X".format(0xFFFFFF and settings.colors.secondaryColor().toArgb()))

    init {
        viewModelScope.launch {
            state.value = when (val result = apiCall { api.wallet() }) {
                is ResultWrapper.Success -> UiState(false, result.value.credits.toString(), result.value.plans)
                is ResultWrapper.Failure -> UiState(isLoading = false)
            }
        }
    }
}
