package com.zalnerix.common.entities.api.training

/** An exercise being registered; [idExerciseDetail] keys its observations. */
data class Exercise(val idExerciseDetail: Int)

/** A note kept on an exercise. */
data class Observation(val date: String, val text: String)
