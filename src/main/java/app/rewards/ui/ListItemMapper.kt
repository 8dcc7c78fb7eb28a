package app.rewards.ui

// Maps a list index to the value the mapper gives for the item at that index.
class ListItemMapper(
    private val items: List<*>,
    private val mapper: NullMapper,
) : (Int) -> Any? {
    /**
     * An index outside items throws. With NullMapper the result is always null.
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
