package com.zalnerix.common.entities.uimodel.services

/** The web pages a booking can send the user to. */
enum class BookWebDestination { SHOW_CREDITS_PACK, SHOW_SUBSCRITIONS }

/** A time slot of a service: free ([available]), booked by the user ([booked]) or taken by someone else. */
data class SlotInTime(
    val id: String,
    val timeStart: String,
    val timeEnd: String,
    val professionalName: String,
    val available: Boolean,
    val booked: Boolean,
)

/** A professional who gives a service. */
data class StaffUI(val professionalId: String, val name: String)

/** The professionals of a service and its slots of one day. */
data class SlotsAndProfessionals(val professionals: List<StaffUI>?, val slotsInTime: List<SlotInTime>?)
