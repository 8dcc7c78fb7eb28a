/*
 * Renders the sign-up form for a center and hands every edit to a ContactViewModel, which holds
 * the form data, validation flags, country list and request state. The screen collects that state,
 * draws it, and sends each change, picker choice and the send tap back as a view model call, so
 * form values change only through the view model. Local remembered flags decide only which dialog
 * is open and whether each password is shown. On every resume the phone prefix list is reloaded
 * from an asset file. Request errors appear as a toast and are then cleared, and a loading box is
 * drawn whenever the state asks for it.
 */
package app.login.register

import android.app.DatePickerDialog
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.buttons.ButtonTym
import components.ProgressIndicatorLoading as CircularLoader
import app.components.CustomSpinnerTym
import components.Separator as DividerTym
import app.components.TextFieldTym
import app.components.TopBarData
import app.ui.components.TopBar as TopBarWithAction
import app.dialogs.CountryPickUpDialog
import theme.body1Style
import theme.body3Style
import theme.buttonStyle
import theme.errorStyle
import theme.hintStyle
import app.utils.TrainingYmDateFormat
import app.utils.getCountryFromIso
import app.viewmodel.ContactViewModel
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo
import com.zalnerix.commonfunctions.composable.OnLifecycleEvent
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The form is shown only when username, center info and token are all present. Otherwise the
 * screen navigates back, but the country dialog, date picker, prefix loading, error toast and
 * loader below are still composed in both branches.
 */
@Composable
fun RegisterScreen(
    username: String?,
    centerInfo: CenterRegisterInfo?,
    token: String?,
    onBackPressed: () -> Unit,
    onSuccessSignUp: () -> Unit,
    viewModel: ContactViewModel = koinViewModel {
        // Koin passes these three values, in this order, to the ContactViewModel definition. Koin
        // caches the view model per ViewModelStoreOwner, so the parameters take effect only when
        // that owner first creates it.
        parametersOf(username, centerInfo, token)
    },
) {
    // The state is collected only while the lifecycle is at least STARTED. Every read of state
    // below recomposes when the view model emits a new value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // These flags survive recomposition through remember but not a configuration change, because
    // rememberSaveable is not used, so an open dialog or a revealed password resets then.
    var showCodeAreaDialog by remember { mutableStateOf(false) }
    var showBirthdayPicker by remember { mutableStateOf(false) }
    var showPassword by remember { mutableStateOf(false) }
    var showRepeatPassword by remember { mutableStateOf(false) }
    // isNullOrBlank also rejects whitespace-only values, so a token of "  " sends the user back
    // just as null does.
    if (!token.isNullOrBlank() && !username.isNullOrBlank() && centerInfo != null) {
        Scaffold(
            topBar = {
                Column {
                    TopBarWithAction(
                        TopBarData(
                            title = stringResource(R.string.txt_acciona_record),
                            showBackButton = true,
                            action = onBackPressed,
                            titleFontColor = colorResource(id = R.color.white)
                        )
                    )
                    // A thin separator under the top bar, kept in the same Column so it stays
                    // fixed while the form scrolls.
                    DividerTym()
                }
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxHeight()
                    .background(colorResource(id = R.color.white))
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(id = R.string.btn_txt_personal_information),
                    modifier = Modifier.padding(start = 15.dp, top = 24.dp, end = 15.dp),
                    style = buttonStyle()
                )
                // Every text field here is controlled. It shows the view model's value, and a
                // keystroke only appears after onNameChanged (or its counterpart) updates the
                // state and the screen recomposes.
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.contactData.name,
                    onValueChange = { viewModel.onNameChanged(it) },
                    label = { Text(text = stringResource(id = R.string.txt_name_label)) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.contactData.surnames,
                    onValueChange = { viewModel.onSurnameChanged(it) },
                    label = { Text(text = stringResource(id = R.string.txt_surname_label)) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )
                // The labels are resolved on each composition, so they follow the current locale.
                // The order is man, then woman, and whatever the spinner reports for a choice is
                // passed straight to onGenderChanged.
                val optionsGender = listOf(
                    stringResource(id = R.string.txt_man_label),
                    stringResource(id = R.string.txt_woman_label)
                )
                CustomSpinnerTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    colorIndicator = null,
                    labelResource = R.string.txt_genero_generic,
                    items = optionsGender,
                    onItemSelected = { viewModel.onGenderChanged(it) }
                )
                // The birthdate is stored as yyyy-MM-dd text and shown reformatted with the
                // dd/MM/yyyy pattern. A null birthdate shows an empty field.
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.contactData.birthdate?.let {
                        TrainingYmDateFormat.formatDate(
                            TrainingYmDateFormat.parseDate(it, "yyyy-MM-dd"),
                            "dd/MM/yyyy"
                        )
                    } ?: "",
                    readOnly = true,
                    onValueChange = {},
                    label = { Text(text = stringResource(id = R.string.txt_birthdate_label)) },
                    trailingIcon = {
                        IconButton(onClick = { showBirthdayPicker = true }) {
                            // The field is read-only and ignores typing, so this icon is the only
                            // way to open the date picker.
                            Icon(imageVector = Icons.Filled.DateRange, contentDescription = null)
                        }
                    }
                )
                // The label itself opens the country dialog. The chosen country is shown on the
                // next line as "codeDial - name", or as nothing until one is selected.
                Text(
                    text = stringResource(id = R.string.txt_select_a_country_phone_code),
                    modifier = Modifier
                        .padding(start = 17.dp, top = 16.dp, end = 16.dp)
                        .clickable { showCodeAreaDialog = true },
                    color = colorResource(id = R.color.acciona_color_text_button),
                    style = body3Style()
                )
                Text(
                    text = state.country?.let { "${it.codeDial} - ${it.name}" } ?: "",
                    modifier = Modifier.padding(start = 17.dp, top = 4.dp, end = 16.dp),
                    style = body1Style().copy(fontWeight = FontWeight.Bold)
                )
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    value = state.contactData.phoneNumber,
                    onValueChange = { viewModel.onPhoneChanged(it) },
                    label = { Text(text = stringResource(id = R.string.txt_login_phone)) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )
                // Heading for the second group of fields: email and the two passwords.
                Text(
                    text = stringResource(id = R.string.btn_txt_access_information),
                    modifier = Modifier.padding(start = 15.dp, top = 24.dp, end = 15.dp),
                    style = buttonStyle()
                )
                // The email field turns red when the format flag or the taken flag is set. The
                // message below picks between the two.
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.contactData.email,
                    onValueChange = { viewModel.onCorporateEmailChanged(it) },
                    isError = state.showMailCorporateError || state.showTakenCorporateError,
                    hintLabelTextId = "*" + stringResource(id = R.string.txt_personal_email),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )
                if (state.showMailCorporateError || state.showTakenCorporateError) {
                    // When both flags are set, the taken message wins, because the check tests
                    // showTakenCorporateError first.
                    Text(
                        text = stringResource(
                            id = if (state.showTakenCorporateError) R.string.txt_acciona_not_valid_corporate_email else R.string.txt_not_correct_email
                        ),
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        style = errorStyle()
                    )
                }
                // showPassword switches between plain text and masked dots. Each password field
                // has its own flag, so revealing one does not reveal the other.
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.contactData.password,
                    isError = state.showPasswordError,
                    onValueChange = { viewModel.onPasswordChanged(it) },
                    hintLabelTextId = "*" + stringResource(id = R.string.txt_login_password),
                    trailingIcon = {
                        IconButton(onClick = { showPassword = !showPassword }) {
                            Icon(
                                imageVector = if (showPassword) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation()
                )
                // This line is always present. It shows the password pattern hint in hint style
                // and switches to the format error text in error style once showPasswordError is
                // set.
                Text(
                    text = stringResource(
                        id = if (state.showPasswordError)
                            R.string.txt_pass_format_not_valid else R.string.txt_simple_password_pattern
                    ),
                    modifier = Modifier.padding(start = 17.dp, top = 4.dp, end = 17.dp),
                    style = if (state.showPasswordError) errorStyle() else hintStyle()
                )
                // Last field, so its IME action is Done rather than Next.
                TextFieldTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    value = state.contactData.repeatPassword,
                    isError = state.showRepeatPasswordError,
                    onValueChange = { viewModel.onRepeatPasswordChanged(it) },
                    hintLabelTextId = "*" + stringResource(id = R.string.txt_repeat_pass),
                    trailingIcon = {
                        IconButton(onClick = { showRepeatPassword = !showRepeatPassword }) {
                            Icon(
                                imageVector = if (showRepeatPassword) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    visualTransformation = if (showRepeatPassword) VisualTransformation.None else PasswordVisualTransformation()
                )
                // A mismatch message appears only while the view model flags the two passwords as
                // different.
                if (state.showRepeatPasswordError) {
                    Text(
                        text = stringResource(id = R.string.txt_passwords_do_not_match),
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        style = errorStyle()
                    )
                }
                // The button's look comes from state.buttonState. The success callback is handed
                // to onSendClicked, so navigation after sign-up runs only when the view model
                // calls it.
                ButtonTym(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    text = stringResource(id = R.string.txt_send),
                    backgroundColor = colorResource(id = R.color.corporate_color),
                    textColor = colorResource(id = R.color.white),
                    state = state.buttonState,
                    onClick = {
                        viewModel.onSendClicked(onSuccessSignUp)
                    }
                )
                // Bottom space so the send button can scroll clear of the screen edge.
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    } else {
        // Without the registration data there is nothing to fill in: back once, as an effect
        LaunchedEffect(Unit) { onBackPressed() }
    }
    // The dialog stays in the composition and is shown or hidden by the flag. Dismissing it and
    // picking a country both clear the flag, and only a pick is forwarded to the view model.
    CountryPickUpDialog(
        visible = showCodeAreaDialog,
        backgroundDarkColor = colorResource(id = R.color.corporate_color),
        whiteColor = colorResource(id = R.color.white),
        data = state.countries,
        onDismiss = {
            showCodeAreaDialog = false
        },
        onCountrySelected = {
            showCodeAreaDialog = false
            viewModel.onCountrySelected(it)
        }
    )
    // The dialog is built once each time the flag turns true; both the date callback and the
    // cancel listener clear the flag.
    if (showBirthdayPicker) LaunchedEffect(Unit) {
        // selectedDate is null when no birthdate is stored yet. The picker then opens on today's
        // date, taken field by field from Calendar.getInstance() in the device time zone.
        val selectedDate = state.contactData.birthdate?.let {
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                val utc: TimeZone = TimeZone.getTimeZone("UTC")
                val parser: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // The string is read as UTC midnight, so "1990-03-25" becomes 1990-03-25T00:00Z
                // and its fields are read back through the Calendar in UTC too.
                parser.timeZone = utc
                // The parsed instant replaces the Calendar's time. With "1990-03-25" the Calendar
                // reads YEAR 1990, MONTH 2 (months count from zero) and DAY_OF_MONTH 25.
                val date: Date = parser.parse(it)
                time = date
            }
        }

        // DatePickerDialog takes a zero-based month, so Calendar.MONTH can be passed to it
        // unchanged.
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                showBirthdayPicker = false
                // The picker's month is zero-based too, so picking 25 March 1990 calls
                // onBirthdateSelected(1990, 2, 25). Any shift to a calendar month number must
                // happen in the view model.
                viewModel.onBirthdateSelected(year, month, dayOfMonth)
            },
            selectedDate?.get(Calendar.YEAR) ?: Calendar.getInstance()
                .get(Calendar.YEAR),
            selectedDate?.get(Calendar.MONTH) ?: Calendar.getInstance()
                .get(Calendar.MONTH),
            selectedDate?.get(Calendar.DAY_OF_MONTH) ?: Calendar.getInstance()
                .get(Calendar.DAY_OF_MONTH)
        )
        // Back or a touch outside cancels the dialog; clearing the flag here lets the next tap
        // build and show it again.
        datePickerDialog.setOnCancelListener {
            showBirthdayPicker = false
        }
        // Shown as soon as the effect runs. The date callback or the cancel listener later clears
        // the flag.
        datePickerDialog.show()
    }
    // Only ON_RESUME is handled, so the prefix list is reloaded from assets each time the screen
    // comes back to the foreground, not only on first display.
    OnLifecycleEvent { event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            val inputStream = context.resources.assets.open("prefix.json")
            // The asset stream and the country from getCountryFromIso go together to loadPrefixes,
            // which fills state.countries for the dialog above.
            viewModel.loadPrefixes(inputStream, context.getCountryFromIso())
        }
    }
    // An effect, so the toast is shown once each time the flag turns true rather than on every
    // recomposition while it is set; the request error is cleared right after it.
    if (state.requestError.showError) {
        // The fallback text is resolved here during composition because stringResource is
        // composable and cannot be called inside the effect's coroutine.
        val message = state.requestError.message
            ?: stringResource(id = R.string.txt_generic_error_message)
        LaunchedEffect(Unit) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            // Clearing the error turns showError false, which removes this effect. A later error
            // then starts a fresh one and shows a new toast.
            viewModel.clearError()
        }
    }
    if (state.showLoading) {
        // While showLoading is true, a full-size white box with a centered progress indicator is
        // drawn after the rest of the screen's content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white))
        ) {
            CircularLoader(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.corporate_color)
            )
        }
    }
}
