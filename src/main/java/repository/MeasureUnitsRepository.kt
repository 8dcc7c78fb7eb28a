package repository

/** The user's unit labels. */
data class MeasureUnits(val centimetersText: String)

/** The user's unit labels, read from the regional settings. */
class MeasureUnitsRepository(private val settings: SettingsRepository) {
    fun getMeasureUnits() = MeasureUnits(settings.getRegionalConfiguration().heightUnit)
}
