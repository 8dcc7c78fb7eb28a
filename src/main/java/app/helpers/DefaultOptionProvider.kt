package app.helpers

import values.ValuesBuilderImpl

/**
 * Starts with QueryEncodingOption.DEFAULT; callers may reassign the option field directly.
 */
class DefaultOptionProvider : ValuesBuilderImpl(8, true) {
    @JvmField
    var option: QueryEncodingOption = QueryEncodingOption.DEFAULT
}
