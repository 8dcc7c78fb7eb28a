package model

import com.zalnerix.common.entities.api.training.BookedActivity
import com.zalnerix.common.entities.api.training.CalendarSession
import com.zalnerix.common.entities.api.training.ValidatedWorkout
import com.zalnerix.common.entities.api.training.WorkPlace

/** One entry of a day in the training calendar; [viewType] tells which of the sources it shows. */
data class CalendarItem(
    val viewType: Int,
    val name: String,
    val workPlace: WorkPlace? = null,
    val session: CalendarSession? = null,
    val urlImageGoalBackground: String? = null,
    val imageGoalBackground: String? = null,
    val booking: BookedActivity? = null,
    val workout: ValidatedWorkout? = null,
)
