/*
 * Maps every item to null, whatever the input value is.
 */
package app.rewards.ui

object NullMapper : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
