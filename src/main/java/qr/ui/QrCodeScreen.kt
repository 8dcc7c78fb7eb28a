/*
 * Renders the QR screen from the view model's uiState flow. It shows a top bar with a back action,
 * a countdown while secondsLeft is non-negative, and the QR bitmap, faded once it has expired. A
 * refresh button is enabled only at or below zero seconds, and a full-screen loading overlay
 * covers everything while isLoading is true. The button and the resume handler run the same
 * sequence: refresh(true), then fetchQrCode launched in the view model's scope. An error shows a
 * toast and calls refresh, and pausing cancels and clears the view model's timer.
 */
package qr.ui

import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope

import components.IconTextBarWithWaveAndBackButton
import components.TopBarData

import kotlinx.coroutines.launch

import org.koin.androidx.compose.getViewModel

import buttons.QrUpdateButton
import com.proyecto.egosportcenter.R
import qr.ui.ResumeLifecycleObserver
import qrviewmodel.QrViewModel
import theme.labelTextStyle
import theme.timerTextStyle

@Composable
fun showQrCodeScreen(closeActivity: () -> Unit, viewModel: QrViewModel = getViewModel()) {

    val color = viewModel.theme.colors.primary()
    val textColor = viewModel.theme.colors.onPrimary()
    val context = LocalContext.current
    // Reading stateValue.value inside each lambda subscribes that composable, so every new state
    // emission recomposes it.
    val stateValue = viewModel.uiState.collectAsState()
    
    val titleCallback: @Composable () -> Unit = {
        val title = stringResource(R.string.txt_my_qr)
        IconTextBarWithWaveAndBackButton(
            TopBarData(title = title, showBackButton = true, onBackClick = closeActivity, backgroundColor = colorResource(R.color.white))
        )
    }

    val buttonCallback: @Composable () -> Unit = {
        val updateText = stringResource(R.string.btn_txt_update_qr)
        // The code can only be renewed once the current one has expired
        val isEnabled = stateValue.value.secondsLeft <= 0L
        QrUpdateButton(isEnabled = isEnabled, text = updateText, onClick = QrRefreshAction(viewModel), backgroundColor = color, textColor = textColor)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.white)),
        topBar = titleCallback,
        bottomBar = buttonCallback
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).background(colorResource(R.color.white)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (stateValue.value.secondsLeft >= 0L) {
                // Zero still shows 00' 00'' because the check is >= 0, while a negative value
                // hides the row; for example 125 seconds gives minutes 2, seconds 5 and renders
                // 02' 05''.
                val minutes = stateValue.value.secondsLeft / 60
                val seconds = stateValue.value.secondsLeft % 60
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.txt_time_left_label), style = labelTextStyle())
                    Spacer(modifier = Modifier.width(8.dp))
                    // Remaining time as zero-padded minutes and seconds
                    Text(
                        text = String.format(
                            "%s' %s''",
                            if (minutes >= 10L) minutes.toString() else "0$minutes",
                            if (seconds >= 10L) seconds.toString() else "0$seconds"
                        ),
                        style = timerTextStyle()
                    )
                }
            }
            val qrBitmap = stateValue.value.qrBitmap
            // A null bitmap draws nothing; at exactly zero seconds the image is already faded
            // because full opacity needs secondsLeft > 0.
            if (qrBitmap != null) {
                // An expired code is shown faded
                Image(
                    bitmap = qrBitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .size(300.dp)
                        .aspectRatio(1f)
                        .alpha(if (stateValue.value.secondsLeft > 0L) 1.0f else 0.2f)
                )
            }
        }
    }

    // Placed after the Scaffold so it draws on top, and its white background hides the screen
    // beneath while loading.
    if (stateValue.value.isLoading) {
        Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.white))) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = color)
        }
    }

    // An effect, so the toast and refresh run once each time isError turns true, not on every
    // recomposition while it stays true.
    if (stateValue.value.isError) LaunchedEffect(Unit) {
        Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
        viewModel.refresh()
    }
    
    // Only ON_RESUME and ON_PAUSE are acted on; any other lifecycle event is ignored.
    ResumeLifecycleObserver(onResume = {
        if (it == Lifecycle.Event.ON_RESUME) {
            viewModel.refresh(true)
            // Launched in viewModelScope rather than a composition scope, so the fetch is tied to
            // the view model's lifetime instead of this composable's.
            viewModel.viewModelScope.launch {
                viewModel.fetchQrCode()
            }
        }
        if (it == Lifecycle.Event.ON_PAUSE) {
            // The reference is set to null after cancelling, so later code finds no timer.
            viewModel.timer?.cancel()
            viewModel.timer = null
        }
    })
}
