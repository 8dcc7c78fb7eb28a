/*
 * Draws the screen for recovering access: a title, a label, an email field and a bottom button,
 * with an info dialog, a loading overlay and an error toast on top. Every part reads one state
 * object collected from RecoverDataViewModel, so each change there recomposes the screen. Typing
 * goes through RecoverEmailFunction to updateEmail. The button goes through SendRecoveryAction,
 * which marks loading and then launches sendRecoveryEmail. The dialog shows while showDialog is
 * set, and the error toast while error.isShown is set; both end by calling updateState(), and the
 * dialog also leaves the screen through onBackPressed.
 */
package app.login.register

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.login.register.viewmodel.RecoverDataViewModel
import components.ButtonState
import components.ProgressIndicatorLoading as ContentLoader
import components.AppTextField as FormTextField
import app.ui.components.GenericAppButton
import app.ui.components.TopBar
import app.ui.components.TopBarState
import app.ui.dialogs.ConstraintAlertDialog
import alerts.DialogType
import theme.labelTextStyle
import theme.titleTextStyle
import com.proyecto.egosportcenter.R
import org.koin.androidx.compose.getViewModel

/**
 * The ViewModel defaults to one resolved by Koin through getViewModel(), so callers usually pass
 * only onBackPressed; a caller may pass its own instance instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecoverDataContent(
    onBackPressed: () -> Unit,
    viewModel: RecoverDataViewModel = getViewModel()
) {
    // collectAsState() without an initial value works on a StateFlow, and the by delegate reads
    // its current value, so every field read below recomposes the screen when it changes.
    val state by viewModel.state.collectAsState()

    // The context is captured during composition because the dialog's confirm handler and the
    // toast effect run outside composition and cannot read LocalContext there.
    val context = LocalContext.current
    
    // The TopBar's back button calls onBackPressed. The bottom bar's button is enabled only while
    // state.isButtonEnabled is true, and its click runs SendRecoveryAction.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.white)),
        topBar = {
            TopBar(
                state = TopBarState(
                    title = stringResource(id = R.string.btn_txt_recover_data_access),
                    showBackButton = true,
                    onBackPressed = onBackPressed,
                    titleColor = colorResource(id = R.color.white)
                )
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.white))
            ) {
                Text(
                    text = stringResource(id = R.string.btn_txt_recover_data_access),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    style = titleTextStyle()
                )

                Text(
                    text = stringResource(id = R.string.txt_recover_data_access_label),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    style = labelTextStyle()
                )

                // The field shows state.email and sends each edit to updateEmail through a
                // RecoverEmailFunction built on each recomposition, so the visible text changes
                // only once the ViewModel's state carries the new value.
                FormTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    value = state.email,
                    onValueChange = RecoverEmailFunction(viewModel),
                    placeholder = { Text(text = "Email") }
                )
            }
        },
        bottomBar = {
            GenericAppButton(
                text = stringResource(id = R.string.btn_txt_recover_data_access),
                buttonState = if (state.isButtonEnabled) ButtonState.ENABLED else ButtonState.DISABLED,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
                onClick = SendRecoveryAction(viewModel),
                backgroundColor = colorResource(id = R.color.corporate_color),
                textColor = colorResource(id = R.color.white)
            )
        }
    )

    // Dismiss and confirm both call updateState() and then onBackPressed(), so every way out of
    // the info dialog also leaves the screen. The message is two string resources joined by a
    // blank line.
    ConstraintAlertDialog(
        isVisible = state.showDialog,
        onDismiss = {
            viewModel.updateState()
            onBackPressed()
        },
        title = stringResource(id = R.string.btn_txt_recover_data_access),
        dialogType = DialogType.INFO,
        contentTitle = stringResource(id = R.string.txt_check_email),
        contentMessage = stringResource(id = R.string.txt_recover_data_email_info_steps) + "\n\n" + stringResource(id = R.string.txt_recover_watch_spam),
        confirmBtnText = stringResource(id = R.string.btn_txt_open_email),
        onConfirmClick = {
            // Opens the device's email app, if there is one; the screen closes either way
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try { context.startActivity(intent) } catch (e: ActivityNotFoundException) {}
            viewModel.updateState()
            onBackPressed()
        }
    )


    // While loading, a full-size white box with a centred loader in the corporate colour is
    // composed after the form and the dialog.
    if(state.isLoading){
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(id = R.color.white))
        ) {
            ContentLoader(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.corporate_color)
            )
        }
    }

    // An effect, so the toast is raised once each time error.isShown turns true, not on every
    // recomposition while it stays true. updateState() follows it. A null message falls back to
    // the generic error text.
    if (state.error.isShown){
        // The message is resolved here, outside the effect, because stringResource is a composable
        // call and cannot run inside LaunchedEffect's coroutine.
        val message = state.error.message ?: stringResource(id = R.string.txt_generic_error_message)
        // Keyed on Unit, the effect starts when this branch enters composition and is cancelled
        // when the branch leaves. It does not restart for a new message while isShown stays true.
        LaunchedEffect(Unit) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            viewModel.updateState()
        }
    }

}
