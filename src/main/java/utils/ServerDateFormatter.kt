package utils

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/** The app's server-date formatter. */
object ServerDateFormatter {
    /** Formats a server date (ISO date-time, UTC unless it says otherwise, or a plain date) with [pattern] in [zone]. */
    fun format(date: String, pattern: String, zone: TimeZone): String =
        DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).withZone(zone.toZoneId()).format(parse(date))

    /** The same, for a zone given by its IANA id. */
    fun format(date: String, pattern: String, ianaZone: String): String = format(date, pattern, TimeZone.getTimeZone(ianaZone))

    private fun parse(date: String): Instant = when {
        date.length <= 10 -> LocalDate.parse(date).atStartOfDay().toInstant(ZoneOffset.UTC)
        date.endsWith("Z") || date.lastIndexOf('+') > 10 || date.lastIndexOf('-') > 10 ->
            OffsetDateTime.parse(date).toInstant()
        else -> LocalDateTime.parse(date).toInstant(ZoneOffset.UTC)
    }
}
