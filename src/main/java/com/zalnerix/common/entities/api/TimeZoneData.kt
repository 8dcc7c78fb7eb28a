package com.zalnerix.common.entities.api

/** The user's time zone, as its IANA id. */
data class TimeZoneData(val timeZoneByIana: String)
