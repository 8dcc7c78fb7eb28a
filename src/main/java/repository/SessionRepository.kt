package repository

import androidx.compose.ui.graphics.toArgb

/** The logged-in user's session as the verify-email screen reads it: colours as Ints and the user. */
class SessionRepository(private val settings: SettingsRepository) {
    val appConfig = AppConfig()

    fun getUserData(): UserData = settings.getUserData()

    inner class AppConfig {
        fun getMainColor(): Int = settings.colors.primaryColor().toArgb()
        fun getSecondaryColor(): Int = settings.colors.secondaryColor().toArgb()
    }
}

/** The logged-in user's profile: the gender word for the welcome text. */
class ProfileRepository(private val settings: SettingsRepository) {
    fun getGender(): String = settings.getUserData().gender
}
