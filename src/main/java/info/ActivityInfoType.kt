package info

/** Kind of a row of a booked activity's details. */
enum class ActivityInfoType { DATE, HOUR, DURATION }
