/*
 * Case-insensitive string-values builder, initial capacity 8, with a settable query encoding
 * option.
 */
package app.helpers

import io.ktor.util.StringValuesBuilderImpl

class DefaultOptionProvider : StringValuesBuilderImpl(true, 8), OptionProvider {
    @JvmField
    var option: QueryEncodingOption = QueryEncodingOption.DEFAULT

    override fun getOption(): QueryEncodingOption = option
}
