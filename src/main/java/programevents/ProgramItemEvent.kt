package programevents

import com.zalnerix.common.entities.uimodel.workout.program.ProgramDetailsItemDto

/** A click on an item of the running program [programId]. */
data class ProgramItemEvent(val programId: String, val details: ProgramDetailsItemDto, val isSelected: Boolean)
