package app.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Parses and formats dates with a pattern. */
object TrainingYmDateFormat {
    fun parseDate(value: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(value)!!

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

/** The device's country ISO code (SIM, else locale), upper case. */
fun Context.getCountryFromIso(): String =
    (getSystemService(TelephonyManager::class.java)?.simCountryIso?.takeIf { it.isNotBlank() }
        ?: resources.configuration.locales[0].country).uppercase(Locale.ROOT)
