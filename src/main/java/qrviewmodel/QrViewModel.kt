/*
 * Fetches an access token, renders it as a QR bitmap and counts its validity down once a second,
 * all within one QrUiState flow. A successful fetch replaces the whole state and restarts the
 * single countdown job. refresh either just clears an error or, when forced, cancels the countdown
 * and returns to the no-code state.
 */
package qrviewmodel

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import remote.RewardsApi
import remote.apiCall
import repository.SettingsRepository
import repository.ThemeColors
import result.ResultWrapper

/** The QR screen's state; a negative [secondsLeft] means there is no code. */
data class QrUiState(
    val secondsLeft: Long = -1,
    val qrBitmap: ImageBitmap? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)

/** The centre's colours as the QR screen reads them. */
class QrTheme(themeColors: ThemeColors) {
    val colors = Colors(themeColors)

    /**
     * primary returns the theme's primary colour, and onPrimary returns its secondary colour.
     */
    class Colors(private val themeColors: ThemeColors) {
        fun primary() = themeColors.primaryColor()
        fun onPrimary() = themeColors.secondaryColor()
    }
}

/** The personal access QR: fetches the user's access token, draws it as a QR code and counts its validity down. */
class QrViewModel(private val api: RewardsApi, settings: SettingsRepository) : ViewModel() {
    val theme = QrTheme(settings.colors)
    private val state = MutableStateFlow(QrUiState())
    val uiState: StateFlow<QrUiState> = state
    var timer: Job? = null

    /** Clears the error; [force] also stops the countdown and drops the code. */
    fun refresh(force: Boolean = false) {
        if (force) {
            timer?.cancel()
            timer = null
        }
        // When not forced, the code and the countdown stay as they are.
        state.update { if (force) QrUiState() else it.copy(isError = false) }
    }

    /**
     * Suspends in the caller's scope, but the countdown runs in viewModelScope and outlives that
     * caller.
     */
    suspend fun fetchQrCode() {
        state.update { it.copy(isLoading = true) }
        when (val result = apiCall { api.qrCode() }) {
            is ResultWrapper.Success -> {
                // A fresh state, so isLoading and isError fall back to false.
                state.value = QrUiState(secondsLeft = result.value.validSeconds, qrBitmap = qrBitmap(result.value.token))
                timer?.cancel()
                timer = viewModelScope.launch {
                    // Reads the live state on each turn: a validSeconds of 3 ticks to 2, 1 and 0
                    // in about three seconds and then stops; a value of 0 or less never ticks.
                    while (state.value.secondsLeft > 0) {
                        delay(1000)
                        state.update { it.copy(secondsLeft = it.secondsLeft - 1) }
                    }
                }
            }
            is ResultWrapper.Failure -> state.update { it.copy(isLoading = false, isError = true) }
        }
    }

    private fun qrBitmap(text: String): ImageBitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
        // Pixels are laid out row by row, as createBitmap expects: with a width of 512, index 513
        // is column 1 of row 1.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).asImageBitmap()
    }
}
