package androidx.compose.ui.platform

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/** The app's server-date formatter, under its renamed name. */
object k2_2 {
    @JvmField
    val J = ServerDateFormatter()

    class ServerDateFormatter {
        /** Formats a server date (ISO date-time, UTC unless it says otherwise, or a plain date) with [pattern] in [zone]. */
        fun l(date: String, pattern: String, zone: TimeZone): String =
            DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).withZone(zone.toZoneId()).format(parse(date))

        /** The same, for a zone given by its IANA id. */
        fun l(date: String, pattern: String, ianaZone: String): String = l(date, pattern, TimeZone.getTimeZone(ianaZone))

        private fun parse(date: String): Instant = when {
            date.length <= 10 -> LocalDate.parse(date).atStartOfDay().toInstant(ZoneOffset.UTC)
            date.endsWith("Z") || date.lastIndexOf('+') > 10 || date.lastIndexOf('-') > 10 ->
                OffsetDateTime.parse(date).toInstant()
            else -> LocalDateTime.parse(date).toInstant(ZoneOffset.UTC)
        }
    }
}
