package com.zalnerix.common.entities.api.training

/** An activity the user has booked. */
data class BookedActivity(
    val activityPhoto: String?,
    val activityName: String,
    val dateProgram: String,
    val timeStart: String,
    val duration: Int,
)
