package app.helpers

import values.ValuesBuilder

/**
 * Value builder that also supplies the QueryEncodingOption for query encoding.
 */
interface OptionProvider : ValuesBuilder {
    fun getOption(): QueryEncodingOption
}
