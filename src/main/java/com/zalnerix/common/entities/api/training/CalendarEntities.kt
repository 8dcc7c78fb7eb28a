package com.zalnerix.common.entities.api.training

/** The routine calendar: completed sessions of the user's planned workouts and the classes booked. */
data class RoutineCalendar(
    val datesWithInformation: List<String>,
    val workouts: List<PlannedWorkout>?,
    val bookings2: List<BookedActivity>?,
)

/** A planned workout of the routine, with its goal. */
data class PlannedWorkout(
    val objetive: String,
    val objetiveDescription: String,
    val urlImageGoalBackground: String?,
    val imageGoalBackground: String?,
    val sessions: List<CalendarSession>,
)

/** A completed session; [idWorkoutHeader] -1 when it has no workout header. */
data class CalendarSession(val idWorkoutHeader: Int, val dateCompleted: String, val mainPart: List<WorkPlace>)

/** An exercise of a session's main part. */
data class WorkPlace(val idTypeWorkout: Int, val exercise: String?)

/** The workouts calendar: the user's validated strength sessions, virtual classes, sports and activities. */
data class WorkoutsCalendar(
    val datesWithInformation: List<String>,
    val validatedWorkouts: List<ValidatedWorkout>?,
    val validatedVirtuals: List<ValidatedWorkout>?,
    val validatedSports: List<ValidatedWorkout>?,
    val validatedActivities: List<ValidatedWorkout>?,
)

/** A validated workout of any kind, done at [date] (ISO date-time). */
data class ValidatedWorkout(val id: Int, val name: String, val date: String)
