package com.zalnerix.common.entities.api.training

/** A class the user booked; [dateProgram] is its day ("yyyy-MM-dd"). */
data class BookedActivity(
    val activityPhoto: String?,
    val activityName: String,
    val dateProgram: String,
    val timeStart: String,
    val duration: Int,
)
