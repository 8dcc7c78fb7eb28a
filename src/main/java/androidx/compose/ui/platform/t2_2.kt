package androidx.compose.ui.platform

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.zalnerix.common.entities.uimodel.timetablebooking.SendCalendarData

/** The app's add-to-calendar helper, under its renamed name. */
object t2_2 {
    /** Opens the calendar app's new-event screen filled with [data]. */
    @JvmStatic
    fun i(context: Context, data: SendCalendarData) {
        context.startActivity(
            Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, data.title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, data.location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, data.beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, data.endTime)
        )
    }
}
