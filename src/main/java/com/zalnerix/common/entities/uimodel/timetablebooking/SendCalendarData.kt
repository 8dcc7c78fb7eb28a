package com.zalnerix.common.entities.uimodel.timetablebooking

/** An event to add to the device calendar; times in epoch milliseconds. */
data class SendCalendarData(val title: String, val location: String, val beginTime: Long, val endTime: Long)
