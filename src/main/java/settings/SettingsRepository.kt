package settings

/** The centre's button colours, for the rewards screens. */
class SettingsRepository(private val settings: repository.SettingsRepository) {
    val theme = Theme()

    inner class Theme {
        fun buttonBackgroundColor() = settings.colors.buttonColor()
        fun buttonContentColor() = settings.colors.buttonTextColor()
    }
}
