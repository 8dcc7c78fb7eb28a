package app.workout.screens

/**
 * Devuelve el resultado de aplicar [mapper] al elemento de [items] en la posición recibida.
 */
class IndexedItemMapper(
    items: ArrayList<Any?>,
    mapper: (Any?) -> Any?,
) : (Int) -> Any? {
    val mapper: (Any?) -> Any? = mapper
    /**
     * Holds the given list itself, not a copy, so later changes to it are seen here.
     */
    val items: List<Any?> = items

    /**
     * An index outside items throws IndexOutOfBoundsException before mapper runs.
     */
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
