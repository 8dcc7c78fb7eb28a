package com.zalnerix.common.entities.uimodel.workout.workoutlist

import repository.RegionalConfiguration

enum class WorkoutItemType { EXERCISE, CIRCUIT }

/** One series (or lap) of an exercise; a null measurement is not shown. */
data class WorkoutSeries(val repetitions: Int? = null, val weight: Double? = null, val distance: Double? = null)

/** An exercise (or a circuit) of a workout list. */
data class WorkoutExerciseItem(
    val title: String?,
    val imageThumbnail: String?,
    val type: WorkoutItemType,
    val series: List<WorkoutSeries>,
) {
    /** The first series' measurements in the user's units, e.g. "x10 · 40 kg"; blank when it has none. */
    fun measurementsDescription(regional: RegionalConfiguration): String = series.firstOrNull()?.let { s ->
        listOfNotNull(
            s.repetitions?.let { "x$it" },
            s.weight?.let { "${number(it)} ${regional.weightUnit}" },
            s.distance?.let { "${number(it)} ${regional.distanceUnit}" },
        ).joinToString(" · ")
    }.orEmpty()

    private fun number(value: Double) = value.toString().removeSuffix(".0")
}
