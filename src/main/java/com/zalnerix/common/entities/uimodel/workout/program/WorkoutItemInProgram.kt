package com.zalnerix.common.entities.uimodel.workout.program

/** An entry of a program's week: a day, or one of the day's workouts. */
sealed class WorkoutItemInProgram {
    abstract val id: String
    abstract val name: String

    data class ProgramDay(override val id: String, override val name: String, val workouts: List<WorkoutInProgram>) :
        WorkoutItemInProgram()

    /** A workout of a program day; [workoutId] opens it. */
    data class WorkoutInProgram(override val id: String, override val name: String, val workoutId: String) :
        WorkoutItemInProgram()

    fun toProgramDetailsItemDto() = ProgramDetailsItemDto(id, name)
}

/** What a program item's event carries about the item. */
data class ProgramDetailsItemDto(val id: String, val name: String)

/** One week of a program. */
data class WorkoutProgramWeeks(val week: Int, val days: List<WorkoutItemInProgram.ProgramDay>)
