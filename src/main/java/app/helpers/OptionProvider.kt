/*
 * String-values builder that also reports which query encoding option applies.
 */
package app.helpers

import io.ktor.util.StringValuesBuilder

interface OptionProvider : StringValuesBuilder {
    fun getOption(): QueryEncodingOption
}
