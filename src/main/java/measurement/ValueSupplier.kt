package measurement

/** Supplies one value on demand. */
interface ValueSupplier {
    fun get(): Any
}
