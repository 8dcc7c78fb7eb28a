/*
 * Lets the user type an email address and ask for data-access recovery. The view model's uiState
 * drives the screen: a spinner replaces the form while loading, and its showSuccess and showError
 * flags open the result dialogs. Typing updates a local email state and calls resetState when an
 * error is showing. The button calls recoverData, and the dialog buttons call resetState. A third
 * dialog, driven only by a local flag, reports when no email app could be opened.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.buttons.RecoverButton
import components.AppTextField as EmailField
import app.components.RecoverDataPreview
import app.result.ResultScreen
import app.result.ResultScreenData
import theme.headerTextStyle
import theme.labelTextStyle
import app.viewmodel.RecoverDataViewModel
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun RecoverDataScreen(
    viewModel: RecoverDataViewModel = koinViewModel()
) {
    // Kept with remember rather than in the view model, so it lasts across recompositions but not
    // across configuration changes. The success dialog reads it again, so its detail text shows
    // the address the user submitted.
    val emailState = remember { mutableStateOf("") }
    // collectAsState recomposes this function on each new uiState value, which is how loading,
    // error and dialog visibility reach the UI.
    val uiState by viewModel.uiState.collectAsState()
    val color = viewModel.appColors.primaryColor()
    val textAlertColor = viewModel.appColors.secondaryColor()
    // Read here during composition because onConfirm is a plain lambda and cannot read
    // LocalContext.current itself.
    val context = LocalContext.current
    // Local flag kept apart from uiState; only the third dialog's own callbacks set it back to
    // false.
    val errorOpenEmail = remember { mutableStateOf(false) }

    // The bottom bar is passed outside the loading check, so it shows in both the loading and the
    // form states.
    Scaffold(
        bottomBar = { RecoverDataPreview() },
        content = { paddingValues ->
            if (uiState.isLoading) {
                // Filling the whole padded area lets Alignment.Center put the spinner in the
                // middle. While loading, the field and button are not composed, so no second
                // request can be sent; emailState keeps its value.
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = color
                    )
                }
            } else {
                Column(modifier = Modifier.padding(paddingValues)) {
                    // Texto Headering
                    Text(
                        text = stringResource(R.string.txt_expired_access_login),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 32.dp, top = 46.dp, end = 32.dp),
                        style = headerTextStyle()
                    )
                    // email
                    EmailField(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                            .fillMaxWidth(),
                        value = emailState.value,
                        onValueChange = {
                            emailState.value = it
                            if (uiState.hasError) {
                                // The button stays disabled while hasError is true, so editing the
                                // text is the way out of the error. For example, with hasError
                                // true, typing one character calls resetState. Once hasError is
                                // false, enabled becomes notBlank && true.
                                viewModel.resetState()
                            }
                        },
                        isError = uiState.hasError,
                        label = {
                            Text(
                                text = stringResource(R.string.txt_email),
                                color = if (uiState.hasError) colorResource(R.color.status_red) else Color.Unspecified,
                                textAlign = TextAlign.Center,
                                style = labelTextStyle()
                            )
                        }
                    )
                    // btn recovery
                    RecoverButton(
                        text = stringResource(R.string.btn_txt_recover_data_access),
                        enabled = emailState.value.isNotBlank() && !uiState.hasError,
                        onClick = {
                            viewModel.recoverData(emailState.value)
                        },
                        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                        backgroundColor = color,
                        textColor = textAlertColor
                    )
                    // Fixed 150 dp gap below the button at the end of the column.
                    Spacer(modifier = Modifier.height(150.dp))
                }
            }
        },
    )
    // show recover data access success
    ResultScreen(
        show = uiState.showSuccess,
        data = ResultScreenData(
            title = stringResource(R.string.txt_congratulations),
            message = stringResource(R.string.txt_check_email),
            detail = stringResource(R.string
                .txt_recover_data_access_success_with_email, emailState.value),
            confirmText = stringResource(R.string.btn_txt_open_email),
            dismissText = stringResource(R.string.btn_txt_it_is_understood),
            onConfirm = {
                try {
                    // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen rather
                    // than a compose window. If no activity handles it, startActivity throws, and
                    // the catch below handles it.
                    Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_APP_EMAIL)
                        // Needed when the context is not an Activity, because starting an activity
                        // from such a context needs a new task.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(this)
                    }
                    // Called after a successful launch, so the success dialog's uiState is reset
                    // when the user comes back.
                    viewModel.resetState()
                } catch (e: Exception) {
                    // Reset first, then the flag is raised, so the success dialog gives way to the
                    // open-email error dialog.
                    viewModel.resetState()
                    errorOpenEmail.value = true
                }
            },
            onDismiss = { viewModel.resetState() },
            showClose = true,
            onRetry = { viewModel.resetState() }
        ),
        level = LevelResultScreen.SUCCESS
    )
    // show recover data access error
    ResultScreen(
        show = uiState.showError,
        data = ResultScreenData(
            title = stringResource(R.string.txt_ops),
            message = stringResource(R.string.txt_something_didnt_go_well),
            detail = stringResource(R.string.txt_recover_data_access_error),
            confirmText = stringResource(R.string.btn_txt_try_again),
            onConfirm = { viewModel.resetState() },
            showClose = true,
            onRetry = { viewModel.resetState() },
        ),
        level = LevelResultScreen.ERROR,

        )
    // Shown only for a failed email-app launch. Both buttons only hide it and do not try to open
    // the app again. The recovery error dialog above is driven by uiState.showError instead.
    ResultScreen(
        show = errorOpenEmail.value,
        data = ResultScreenData(
            title = stringResource(R.string.txt_ops),
            message = stringResource(R.string.txt_something_didnt_go_well),
            detail = stringResource(R.string.txt_open_email_error),
            confirmText = stringResource(R.string.btn_txt_try_again),
            onConfirm = { errorOpenEmail.value = false },
            showClose = true,
            onRetry = { errorOpenEmail.value = false },
        ),
        level = LevelResultScreen.ERROR,
    )
}
