package app.settings

/** The centre's colours and the user's units, for the workout screens. */
class SettingsRepository(private val settings: repository.SettingsRepository) {
    val themeColors = settings.colors

    fun getRegionalConfigurationSettings() = settings.getRegionalConfiguration()
}
