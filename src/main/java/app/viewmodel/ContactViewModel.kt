/*
 * Holds the sign-up form state in one StateFlow replaced through copy. Every field edit goes
 * through edit, which rebuilds ContactData and recomputes the send button. loadPrefixes fills the
 * country list from JSON and may preselect a country. onSendClicked validates locally, then in one
 * coroutine checks whether the email is taken, signs up only when it is free, refreshes settings
 * after a successful sign-up and reports either the taken email or the failure's message.
 */
package app.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo
import components.ButtonState
import java.io.InputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.LoginRepository
import repository.SettingsRepository
import result.ResultWrapper

/** A phone country of assets/prefix.json: [code] is its ISO code. */
data class Country(val name: String, val codeDial: String, val code: String)

/** The sign-up form; [birthdate] is "yyyy-MM-dd". */
data class ContactData(
    val name: String = "",
    val surnames: String = "",
    val gender: String = "",
    val birthdate: String? = null,
    val phoneNumber: String = "",
    val email: String = "",
    val password: String = "",
    val repeatPassword: String = "",
)

/**
 * The default is the cleared state that clearError restores. An earlier error survives a later
 * send unless a new failure replaces it.
 */
data class RequestError(val showError: Boolean = false, val message: String? = null)

/**
 * buttonState reflects only whether the required fields are filled, not whether they are valid;
 * validity shows through the error flags after a send.
 */
data class ContactUiState(
    val contactData: ContactData = ContactData(),
    val country: Country? = null,
    val countries: List<Country> = emptyList(),
    val showMailCorporateError: Boolean = false,
    val showTakenCorporateError: Boolean = false,
    val showPasswordError: Boolean = false,
    val showRepeatPasswordError: Boolean = false,
    val buttonState: ButtonState = ButtonState.DISABLED,
    val requestError: RequestError = RequestError(),
    val showLoading: Boolean = false,
)

/**
 * Sign-up of [username] (the email whose code [token] was verified) at [centerInfo]: validates the
 * form, then registers the user with the backend.
 */
class ContactViewModel(
    private val username: String?,
    private val centerInfo: CenterRegisterInfo?,
    private val token: String?,
    private val loginRepository: LoginRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ContactUiState())
    val uiState: StateFlow<ContactUiState> = _uiState

    /**
     * Each setter goes through edit, so the button state is recomputed on every keystroke.
     */
    fun onNameChanged(value: String) = edit { copy(name = value) }
    fun onSurnameChanged(value: String) = edit { copy(surnames = value) }
    fun onGenderChanged(value: String) = edit { copy(gender = value) }
    fun onPhoneChanged(value: String) = edit { copy(phoneNumber = value) }
    fun onCorporateEmailChanged(value: String) = edit { copy(email = value) }
    fun onPasswordChanged(value: String) = edit { copy(password = value) }
    fun onRepeatPasswordChanged(value: String) = edit { copy(repeatPassword = value) }

    /** [month] is zero-based, as the date picker gives it. */
    fun onBirthdateSelected(year: Int, month: Int, dayOfMonth: Int) =
        edit { copy(birthdate = "%04d-%02d-%02d".format(year, month + 1, dayOfMonth)) }

    /**
     * This bypasses edit, so it never changes the button. The chosen country's codeDial is read at
     * send time as phonePrefix.
     */
    fun onCountrySelected(country: Country) = _uiState.update { it.copy(country = country) }

    /** Reads the countries from [input] (and closes it); the first time, picks the one of [countryIso]. */
    fun loadPrefixes(input: InputStream, countryIso: String) {
        // use closes the reader, and with it the stream, whether or not parsing succeeds.
        val countries = input.reader().use { Gson().fromJson(it, Array<Country>::class.java).toList() }
        // An already chosen country is kept, so a reload never overrides the user's pick. The ISO
        // match ignores case, so "es" finds code "ES", and no match leaves country null.
        _uiState.update { state ->
            state.copy(countries = countries, country = state.country ?: countries.find { it.code.equals(countryIso, true) })
        }
    }

    fun clearError() = _uiState.update { it.copy(requestError = RequestError()) }

    fun onSendClicked(onSuccess: () -> Unit) {
        val data = _uiState.value.contactData
        val mailError = !Patterns.EMAIL_ADDRESS.matcher(data.email).matches()
        // For example, "abc12345" passes (8 characters with a letter and a digit), while
        // "abcdefgh" fails because it has no digit.
        val passwordError = !PASSWORD.matches(data.password)
        val repeatError = data.password != data.repeatPassword
        _uiState.update {
            // All error flags are recomputed on each press and the taken flag is cleared, so stale
            // flags from the previous send disappear.
            it.copy(showMailCorporateError = mailError, showTakenCorporateError = false,
                showPasswordError = passwordError, showRepeatPasswordError = repeatError)
        }
        // Invalid input stops here, with no loader and no network call.
        if (mailError || passwordError || repeatError) return
        _uiState.update { it.copy(showLoading = true) }
        viewModelScope.launch {
            val taken = loginRepository.isEmailTaken(data.email)
            // Sign-up runs only when the check succeeded and reported the email as free; otherwise
            // signUp stays null.
            val signUp = if (taken is ResultWrapper.Success && !taken.value) loginRepository.signUp(body(data)) else null
            // The failure comes from the sign-up if it ran, else from the check. A check returning
            // Success(true) gives no failure, only the taken flag.
            val failure = (signUp ?: taken) as? ResultWrapper.Failure
            // The refresh finishes before the loader is cleared and before onSuccess runs.
            if (signUp is ResultWrapper.Success) settingsRepository.refresh()
            _uiState.update {
                it.copy(
                    showLoading = false,
                    showTakenCorporateError = taken is ResultWrapper.Success && taken.value,
                    requestError = failure?.let { f -> RequestError(true, f.error.message) } ?: it.requestError,
                )
            }
            // onSuccess runs inside viewModelScope and only after a successful sign-up.
            if (signUp is ResultWrapper.Success) onSuccess()
        }
    }

    /**
     * A missing username, public token, code, birthdate or country is sent as an empty string
     * rather than being left out. phonePrefix is read from the current state, not from the data
     * snapshot.
     */
    private fun body(data: ContactData) = mapOf(
        "username" to username.orEmpty(),
        "publicToken" to centerInfo?.publicToken.orEmpty(),
        "code" to token.orEmpty(),
        "name" to data.name,
        "surnames" to data.surnames,
        "gender" to data.gender,
        "birthdate" to data.birthdate.orEmpty(),
        "phonePrefix" to _uiState.value.country?.codeDial.orEmpty(),
        "phone" to data.phoneNumber,
        "email" to data.email,
        "password" to data.password,
    )

    /**
     * change is applied to the current contactData inside update, so concurrent edits are not
     * lost.
     */
    private fun edit(change: ContactData.() -> ContactData) = _uiState.update { state ->
        val data = state.contactData.change()
        // Gender, birthdate and phone are not required. A whitespace-only name counts as blank and
        // keeps the button disabled.
        val filled = listOf(data.name, data.surnames, data.email, data.password, data.repeatPassword).none { it.isBlank() }
        state.copy(contactData = data, buttonState = if (filled) ButtonState.ENABLED else ButtonState.DISABLED)
    }

    private companion object {
        /** At least 8 characters with letters and numbers. */
        val PASSWORD = Regex("^(?=.*[A-Za-z])(?=.*\\d).{8,}$")
    }
}
