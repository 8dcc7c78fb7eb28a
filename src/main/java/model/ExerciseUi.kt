package model

/** An exercise as the workout screens show it: [series] x [repetitions] with [weight] in the user's unit. */
data class ExerciseUi(
    val id: Int,
    val name: String?,
    val image: String? = null,
    val description: String? = null,
    val series: Int = 0,
    val repetitions: Int = 0,
    val weight: Double? = null,
)

/** A workout and its exercises. */
data class WorkoutUi(
    val id: String,
    val name: String,
    val description: String?,
    val isFavorite: Boolean,
    val exercises: List<ExerciseUi>,
)

/** The day picked in a workout session's options sheet; null when none. */
data class DayData(val day: String? = null)

/** A dialog of the workout session: shown or not, and its title. */
data class DialogData(val show: Boolean = false, val title: String = "")
