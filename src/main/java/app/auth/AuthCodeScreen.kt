/*
 * Drives a code-entry step: authCodeFlow reads the view model's UI state and shows either a
 * loading spinner or the stateless codeEntryContent form, whose input it keeps in its own
 * remembered state. Typed text reaches that state through TrimmedCodeHandler, and the Next button
 * sends the current value to validateCode. Results come back only through uiState. isCodeActivated
 * shows a confirmation dialog and isError shows a full error screen. The buttons on both call
 * resetState, which is expected to clear those flags again.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import buttons.PrimaryButton

import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen

import components.AppTextField
import components.IconTextBarWithWaveAndBackButton as AppTopBar
import components.ProgressIndicatorLoading as LoadingView
import components.TopBarData

import dialogs.ConfirmationDialog

import org.koin.androidx.compose.getViewModel

import results.ResultScreen
import results.ResultScreenData

import theme.bodyTextStyle
import theme.titleTextStyle

import viewmodel.AuthCodeViewModel

object AuthCodeScreen {

    /**
     * Stateless form: it shows the code it is given and reports edits and taps through callbacks,
     * so the caller owns the value and decides what Next does.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun codeEntryContent(
        onBack: () -> Unit,
        code: String,
        primaryColor: Color,
        secondaryColor: Color,
        onNext: () -> Unit,
        onCodeChanged: (String) -> Unit
    ) {
        // Null when no software keyboard controller is available; HideKeyboardAndFocus then skips
        // hiding and only clears focus.
        val keyboardController = LocalSoftwareKeyboardController.current
        // Used only to clear focus on Done.
        val focusManager = LocalFocusManager.current

        // Next is enabled only while code is non-empty; because input is trimmed first, typing
        // only spaces leaves code empty and the button disabled.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                // Botón volver
                AppTopBar(
                    TopBarData(
                        title = stringResource(R.string.txt_code_auth),
                        showBackButton = true,
                        onBackClick = onBack,
                        backgroundColor = Color.White
                    )
                )
            },
            bottomBar = {
                PrimaryButton(
                    modifier = Modifier
                        .background(colorResource(R.color.gray_2_old), RectangleShape)
                        .padding(horizontal = 16.dp, vertical = 27.dp),
                    text = stringResource(R.string.btn_txt_next),
                    enabled = code.isNotEmpty(),
                    primaryColor = primaryColor,
                    secondaryColor = secondaryColor,
                    onClick = onNext
                )
            }
        ) { paddingValues ->
            // Contenido
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Column(modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)) {
                        Text(
                            text = stringResource(R.string.txt_introduce_code_title),
                            style = titleTextStyle()
                        )
                        Text(
                            text = stringResource(R.string.txt_introduce_code_des),
                            modifier = Modifier.padding(top = 8.dp),
                            style = bodyTextStyle()
                        )
                        // Edits pass through TrimmedCodeHandler, so typing ' 1234 ' stores '1234';
                        // the handler is remembered and rebuilt only when onCodeChanged changes.
                        // NumberPassword requests a numeric keypad. Done only hides the keyboard
                        // and clears focus, and it does not submit the code.
                        AppTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            value = code,
                            onValueChange = remember(onCodeChanged) { TrimmedCodeHandler(onCodeChanged) },
                            placeholder = { },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.NumberPassword,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = HideKeyboardAndFocus(keyboardController, focusManager)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The view model defaults to one resolved by Koin's getViewModel. The entered code lives here,
     * not in the view model, and remember keeps it across recompositions but not across
     * configuration changes.
     */
    @Composable
    fun authCodeFlow(
        viewModel: AuthCodeViewModel = getViewModel(),
        primaryColor: Color,
        secondaryColor: Color,
        onBack: () -> Unit,
        onFinished: ((Boolean) -> Unit)?,
    ) {
        // Each new uiState value recomposes this function, which picks the branch and the visible
        // overlays from its flags.
        val state by viewModel.uiState.collectAsState()
        val code = remember { mutableStateOf("") }

        // While loading, the form is replaced by a centered spinner; since code is remembered
        // above this branch, the typed value reappears once loading ends.
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingView(color = primaryColor)
            }
        } else {
            // Next submits code.value as it stands, which the field's handler has already trimmed.
            codeEntryContent(
                onBack = onBack,
                code = code.value,
                primaryColor = primaryColor,
                secondaryColor = secondaryColor,
                onNext = {
                    viewModel.validateCode(code.value)
                },
                onCodeChanged = { newCodeString ->
                    code.value = newCodeString
                }
            )
        }

        // This is composed outside the loading branch, so only isCodeActivated controls it. Accept
        // clears the field and resets the view model before reporting success, and a null
        // onFinished simply skips that report. The empty secondary text is paired with NoOpAction.
        ConfirmationDialog(
            isVisible = state.isCodeActivated,
            title = stringResource(R.string.txt_auth_activated_title),
            message = stringResource(R.string.txt_auth_activated_des),
            primaryButtonText = stringResource(R.string.btn_txt_accept),
            secondaryButtonText = "",
            color = primaryColor,
            onPrimaryButtonClick = {
                code.value = ""
                viewModel.resetState()
                onFinished?.invoke(true)
            },
            onSecondaryButtonClick = NoOpAction
        )

        // Retry only resets the view model state; the entered code is kept so it can be edited and
        // submitted again.
        ResultScreen(
            isVisible = state.isError,
            data = ResultScreenData(
                title = stringResource(R.string.txt_ops),
                subtitle = stringResource(R.string.txt_something_didnt_go_well),
                message = stringResource(R.string.txt_generic_error_message),
                buttonText = stringResource(R.string.btn_txt_try_again),
                onButtonClick = {
                    viewModel.resetState()
                }
            ),
            level = LevelResultScreen.ERROR
        )
    }
}
