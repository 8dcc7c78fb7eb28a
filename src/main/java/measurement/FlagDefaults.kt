package measurement

/** Default values of the analytics flags. */
object FlagDefaults {
    val list: List<Long> = listOf(0L)
}
