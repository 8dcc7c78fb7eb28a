package options

import model.ExerciseUi

/** An option picked in a workout session's options sheet; [exercises] replace the session's when confirmed. */
data class SelectedOption(val name: String, val exercises: List<ExerciseUi>? = null)
