package repository

import android.content.SharedPreferences
import androidx.compose.ui.graphics.Color
import com.google.gson.Gson
import com.zalnerix.common.entities.api.TimeZoneData
import remote.SettingsApi
import remote.apiCall
import result.ResultWrapper

/** The centre's settings as the backend sends them; colours are "#RRGGBB" or "#AARRGGBB". */
data class CenterSettings(
    val primaryColor: String = "#0B5FA5",
    val secondaryColor: String = "#FFFFFF",
    val buttonColor: String = "#0B5FA5",
    val buttonTextColor: String = "#FFFFFF",
    val timeZone: String = "UTC",
    val serverDate: String = "",
    val units: RegionalConfiguration = RegionalConfiguration(),
)

/** The user's regional units. */
data class RegionalConfiguration(val weightUnit: String = "kg", val distanceUnit: String = "km", val heightUnit: String = "cm")

/** The backend's current date (ISO-8601). */
data class ServerDate(val date: String)

/** The logged-in user. */
data class UserData(
    val name: String = "",
    val surnames: String = "",
    val email: String = "",
    val gender: String = "",
    val answeredOnBoarding: Boolean = false,
    val activeOnBoarding: Boolean = false,
) {
    fun isAnsweredOnBoarding() = answeredOnBoarding
    fun isActiveOnBoarding() = activeOnBoarding
}

/** The centre's colours. */
class ThemeColors(private val settings: () -> CenterSettings) {
    fun primaryColor() = color(settings().primaryColor)
    fun secondaryColor() = color(settings().secondaryColor)
    fun buttonColor() = color(settings().buttonColor)
    fun buttonTextColor() = color(settings().buttonTextColor)
    fun colorHex(): String = settings().primaryColor

    private fun color(hex: String) = Color(android.graphics.Color.parseColor(hex))
}

/**
 * The centre's settings and the logged-in user: loaded from the backend by [refresh] and kept in the
 * app's preferences, so the last ones known are read when the backend can't be reached.
 */
class SettingsRepository(private val api: SettingsApi, private val preferences: SharedPreferences) {
    private val gson = Gson()
    private var settings: CenterSettings = stored(KEY_SETTINGS) ?: CenterSettings()
    private var user: UserData = stored(KEY_USER) ?: UserData()

    val colors = ThemeColors { settings }

    fun getRegionalConfiguration(): RegionalConfiguration = settings.units
    fun getTimeZoneData() = TimeZoneData(settings.timeZone)
    fun getServerDate() = ServerDate(settings.serverDate)
    fun getUserData(): UserData = user

    /** Reads the settings and the user from the backend; false when either could not be read. */
    suspend fun refresh(): Boolean {
        val newSettings = apiCall { api.settings() }
        val newUser = apiCall { api.user() }
        if (newSettings is ResultWrapper.Success) settings = store(KEY_SETTINGS, newSettings.value)
        if (newUser is ResultWrapper.Success) user = store(KEY_USER, newUser.value)
        return newSettings is ResultWrapper.Success && newUser is ResultWrapper.Success
    }

    private inline fun <reified T> stored(key: String): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, T::class.java) }

    private fun <T> store(key: String, value: T): T {
        preferences.edit().putString(key, gson.toJson(value)).apply()
        return value
    }

    private companion object {
        const val KEY_SETTINGS = "center_settings"
        const val KEY_USER = "user_data"
    }
}
