/*
 * Composable code-verification step of a center registration flow, bound to a
 * VerificationViewModel that Koin builds from the navigation arguments. Its content is composed
 * only when args carries a non-blank publicToken; otherwise it navigates back. Each code edit goes
 * to onFieldChanged, and a filled code triggers verifyCode. The confirm button is enabled by
 * isButtonEnabled and runs callToSignUp, which hands the email, center info and code to
 * onNavigateSignUp. The error dialog and loading overlay follow both branches, so they are always
 * composed, driven by showErrorDialog and isLoading.
 */
package app.login.register

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo

import components.Button
import components.ButtonState
import components.ProgressIndicatorLoading
import components.Separator
import components.TopAppBarData
import components.IconTextBarWithWaveAndBackButton as TopAppBarNormal
import dialogs.DialogCenter
import navigation.VerificationArgs
import otp.OtpTextField
import theme.bodyTextStyle
import theme.titleTextStyle
import viewmodel.VerificationViewModel

import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The default viewModel comes from Koin's getViewModel with args?.userInfo and
 * args?.centerRegisterInfo as parameters, so both are passed as null when args is null; a caller
 * may also supply its own view model.
 */
@Composable
fun VerificationScreen(
    args: VerificationArgs?,
    onBackPressed: () -> Unit,
    onNavigateSignUp: (String, CenterRegisterInfo, String) -> Unit,
    viewModel: VerificationViewModel = getViewModel(
        parameters = { parametersOf(args?.userInfo, args?.centerRegisterInfo) }
    )
) {

    // Read here during composition because CompositionLocal values can't be read inside the
    // onClick lambda, which uses this context later to start the e-mail app.
    val context = LocalContext.current
    // Reading state.value below subscribes this composable, so each new state from the view model
    // recomposes the button, code field, dialog and overlay.
    val state = viewModel.state.collectAsState()

    // Fields data
    val focusRequesters = List(6) { FocusRequester() }

    // Needs both a non-null args and a publicToken with at least one non-whitespace character; for
    // example, a token of three spaces fails isNotBlank and takes the back-navigation branch.
    if (args != null && args.centerRegisterInfo.publicToken.isNotBlank()) {
        // Scaffold places the top bar and the confirm button; the paddingValues passed to the
        // content keep the column clear of both bars.
        Scaffold(
            topBar = {
                Column {
                    // The bar's back button calls the same onBackPressed the caller supplied.
                    TopAppBarNormal(
                        data = TopAppBarData(
                            title = stringResource(R.string.txt_acciona_record),
                            showBackButton = true,
                            onBackPressed = onBackPressed,
                            backgroundColor = colorResource(R.color.white)
                        )
                    )
                    // Kept inside the Column so the bar and separator count as one top bar for the
                    // Scaffold's padding.
                    Separator()
                }
            },
            bottomBar = {
                Button(
                    text = stringResource(id = R.string.btn_txt_confirm),
                    state = if (state.value.isButtonEnabled) ButtonState.ENABLED else ButtonState.DISABLED,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
                    colorBackground = colorResource(id = R.color.corporate_color),
                    colorTextProgress = colorResource(id = R.color.white),
                    onClick = { callToSignUp(viewModel, onNavigateSignUp) }
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(colorResource(R.color.white))
            ) {
                // Title and two messages share the 46 dp side padding and centered text; only the
                // gap above the second message is smaller, 8 dp instead of 24 dp.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 46.dp, top = 24.dp, end = 46.dp),
                    text = stringResource(id = R.string.txt_acciona_check_your_email_inbox),
                    textAlign = TextAlign.Center,
                    style = titleTextStyle()
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 46.dp, top = 24.dp, end = 46.dp),
                    text = stringResource(id = R.string.txt_acciona_check_your_email_inbox_msg_1),
                    textAlign = TextAlign.Center,
                    style = bodyTextStyle()
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 46.dp, top = 8.dp, end = 46.dp),
                    text = stringResource(id = R.string.txt_acciona_check_your_email_inbox_msg_2),
                    textAlign = TextAlign.Center,
                    style = bodyTextStyle()
                )

                // Opens the e-mail app
                Row(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Fixed 134 by 32 dp button with a red border, holding only the e-mail icon.
                    OutlinedButton(
                        onClick = {
                            val intent = Intent(Intent.ACTION_MAIN).apply {
                                // ACTION_MAIN with CATEGORY_APP_EMAIL asks Android for the main
                                // screen of an e-mail app instead of a new message.
                                addCategory(Intent.CATEGORY_APP_EMAIL)
                                // Starting an activity from a context that is not an Activity
                                // requires this flag.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        },
                        modifier = Modifier.size(134.dp, 32.dp),
                        shape = RoundedCornerShape(5),
                        border = BorderStroke(1.dp, colorResource(R.color.text_red))
                    ) {
                        Icon(
                            imageVector = Icons.Default.Email,
                            contentDescription = null,
                            tint = colorResource(R.color.text_red)
                        )
                    }
                }

                // Fields
                OtpTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(56.dp),
                    otpText = state.value.code,
                    onOtpTextChange = { value, otpInputFilled ->
                        viewModel.onFieldChanged(value)
                    },
                    onOtpFilled = { viewModel.verifyCode() },
                    focusRequesters = focusRequesters,
                    onFocusRequest = { index -> focusRequesters[index].requestFocus() }
                )
            }
        }
    } else {
        // An effect, so it runs once, not on every recomposition that reaches this branch. The
        // dialog and loading overlay below are still composed in this case.
        LaunchedEffect(Unit) { onBackPressed.invoke() }
    }

    // Error Validation Code Response
    DialogCenter(
        stateDialog = state.value.showErrorDialog,
        title = stringResource(R.string.txt_error_verification),
        msg = stringResource(R.string.txt_error_verification_msg),
        labelButtonConfirm = stringResource(R.string.btn_txt_confirm),
        labelButtonCancel = stringResource(R.string.btn_txt_cancel),
        color = colorResource(R.color.text_red),
        confirm = { viewModel.resetState() },
        cancel = {
            viewModel.resetState()
            onBackPressed.invoke()
        }
    )

    // Loading
    if (state.value.isLoading) {
        // Full-size white Box with a centered progress indicator, composed only while isLoading is
        // true and declared after the dialog and main content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.white))
        ) {
            // align comes from the Box's scope and centers the indicator in the full-size box.
            ProgressIndicatorLoading(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.corporate_color)
            )
        }
    }

}

// Call SignUp
fun callToSignUp(
    viewModel: VerificationViewModel,
    onNavigateSignUp: (String, CenterRegisterInfo, String) -> Unit
) {
    // resetState() keeps the typed code, so the code passed below is the one typed.
    viewModel.resetState()
    // The arguments are read after resetState(), so the code is state.value.code as it stands
    // after the reset. A null email becomes an empty string. A null centerRegisterInfo becomes a
    // placeholder with empty strings and centerEntityId 0. This way onNavigateSignUp always
    // receives non-null values.
    onNavigateSignUp.invoke(
        viewModel.email ?: "",
        viewModel.centerRegisterInfo ?: CenterRegisterInfo(
            legalName = "",
            commercialName = "",
            mobilePhone = "",
            email = "",
            password = "",
            centerEntityId = 0,
            country = ""
        ),
        viewModel.state.value.code
    )
}
