/*
 * Renders a screen where the user types an e-mail address and asks the view model to start
 * data-access recovery, then reports the outcome through full-screen overlays. The typed address
 * lives in local remembered state, while the loading, sending, success and error flags come from
 * the view model's uiState flow. Pressing the button passes the address to emailEntered, and the
 * resulting flags either swap the form for a spinner or raise the success or error overlay. A
 * third overlay is driven only by local state and appears when no e-mail app can be opened.
 */
package app.recovery

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import buttons.Button
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import components.EmailTextField
import components.RCenterTopAppBar
import components.RTitleHeader
import components.TitleHeaderConfig
import components.TopBarConfig
import org.koin.androidx.compose.koinViewModel
import recoverdata.RecoverDataViewModel
import resultscreen.RResultFullScreen
import resultscreen.ResultScreenConfig
import theme.bodyTextStyle

/**
 * onClickBack is used by the back arrow, by the success overlay's secondary and back actions, and
 * after the mail app starts. The view model defaults to one obtained through Koin.
 */
@Composable
fun RecoverDataAccessScreen(
    onClickBack: () -> Unit,
    viewModel: RecoverDataViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // Plain remember keeps the typed address across recompositions but not across configuration
    // changes. The same value is inserted into the success description.
    val emailState = remember { mutableStateOf("") }
    // Each new uiState emission recomposes the screen, and the flags read below choose which
    // content and overlay appear.
    val uiState by viewModel.uiState.collectAsState()
    val scheme = viewModel.colorScheme
    val primaryColor = scheme.primaryColor()
    val onPrimaryColor = scheme.onPrimaryColor()
    // Set only when starting the e-mail app throws. It shows the third overlay, whose buttons
    // reset it.
    val openEmailFailed = remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {},
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            RCenterTopAppBar(
                TopBarConfig(
                    enableBack = true,
                    onClickBack = onClickBack,
                ),
            )
            RTitleHeader(
                TitleHeaderConfig(
                    title = stringResource(com.proyecto.egosportcenter.R.string.txt_recover),
                    subtitle = stringResource(com.proyecto.egosportcenter.R.string.txt_access),
                ),
            )
            // While loading, the label, field and button are not composed, so the address stays in
            // emailState but cannot be edited until loading ends.
            if (uiState.isLoading) {
                Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = primaryColor,
                    )
                }
            } else {
                Text(
                    text = stringResource(com.proyecto.egosportcenter.R.string.txt_recover_data_access_label),
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    style = bodyTextStyle(),
                )

                // Typing changes only local state, and nothing reaches the view model until the
                // button is pressed. The mail icon's error look follows uiState.isError.
                EmailTextField(
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp).fillMaxWidth(),
                    email = emailState.value,
                    isSending = uiState.isSending,
                    onValueChanged = { email ->
                        emailState.value = email
                    },
                    leadingIconContent = {
                        IconImageMail(isError = uiState.isError)
                    },
                )
                Button(
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    text =
                        stringResource(
                            com.proyecto.egosportcenter.R.string.btn_txt_recover_data_access
                        ),
                    textColor = onPrimaryColor,
                    containerColor = primaryColor,
                    enabled = !emailState.value.isBlank() && !uiState.isSending,
                    onClick = {
                        viewModel.emailEntered(emailState.value)
                    },
                )

                Spacer(modifier = Modifier.height(150.dp))
            }
        }
    }

    // Shown while isSuccessSent is true.
    RResultFullScreen(
        show = uiState.isSuccessSent,
        config =
            ResultScreenConfig(
                title = stringResource(com.proyecto.egosportcenter.R.string.txt_congratulations),
                subtitle = stringResource(com.proyecto.egosportcenter.R.string.txt_check_email),
                description =
                    stringResource(
                        com.proyecto.egosportcenter.R.string.txt_recover_data_access_success_with_email,
                        emailState.value,
                    ),
                primaryButtonText = stringResource(com.proyecto.egosportcenter.R.string.btn_txt_open_email),
                secondaryButtonText =
                    stringResource(com.proyecto.egosportcenter.R.string.btn_txt_it_is_understood),
                // Opens the device's e-mail app; if none can be started, the open-email error is shown.
                primaryButtonAction = {
                    try {
                        // ACTION_MAIN with CATEGORY_APP_EMAIL asks for an e-mail app's main
                        // screen. FLAG_ACTIVITY_NEW_TASK starts it in its own task. If
                        // startActivity throws, for example ActivityNotFoundException when no such
                        // app exists, control jumps to the catch.
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        // Reached only after startActivity returns, so the screen is left only
                        // once a mail app was started.
                        onClickBack()
                    } catch (_: Exception) {
                        // retry is called before the local overlay is raised. Whatever retry
                        // changes in uiState is decided by the view model.
                        viewModel.retry()
                        openEmailFailed.value = true
                    }
                },
                onClickSecondButton = onClickBack,
                enableBack = true,
                onClickBack = onClickBack,
            ),
        screen = LevelResultScreen.SUCCESS,
    )

    // Driven by the view model's isError flag. Both try-again and back call retry, so this overlay
    // closes only once retry changes that flag.
    RResultFullScreen(
        show = uiState.isError,
        config =
            ResultScreenConfig(
                title = stringResource(com.proyecto.egosportcenter.R.string.txt_ops),
                subtitle =
                    stringResource(com.proyecto.egosportcenter.R.string.txt_something_didnt_go_well),
                description =
                    stringResource(com.proyecto.egosportcenter.R.string.txt_recover_data_access_error),
                primaryButtonText =
                    stringResource(com.proyecto.egosportcenter.R.string.btn_txt_try_again),
                primaryButtonAction = { viewModel.retry() },
                enableBack = true,
                onClickBack = { viewModel.retry() },
            ),
        screen = LevelResultScreen.ERROR,
    )

    // Both buttons only set the flag to false. That hides this overlay and shows whatever the
    // current uiState selects underneath.
    RResultFullScreen(
        show = openEmailFailed.value,
        config =
            ResultScreenConfig(
                title = stringResource(com.proyecto.egosportcenter.R.string.txt_ops),
                subtitle =
                    stringResource(com.proyecto.egosportcenter.R.string.txt_something_didnt_go_well),
                description = stringResource(com.proyecto.egosportcenter.R.string.txt_open_email_error),
                primaryButtonText =
                    stringResource(com.proyecto.egosportcenter.R.string.btn_txt_try_again),
                primaryButtonAction = { openEmailFailed.value = false },
                enableBack = true,
                onClickBack = { openEmailFailed.value = false },
            ),
        screen = LevelResultScreen.ERROR,
    )
}
