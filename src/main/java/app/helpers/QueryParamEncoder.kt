package app.helpers

import java.net.URLEncoder

/** Writes one query pair as "key" (no value) or "key=value", form-URL-encoding the parts [option] names. */
class QueryParamEncoder(private val option: QueryEncodingOption) : (Pair<String, String?>) -> CharSequence {
    override fun invoke(pair: Pair<String, String?>): CharSequence {
        val encodeKey = option == QueryEncodingOption.DEFAULT || option == QueryEncodingOption.KEY_ONLY
        val encodeValue = option == QueryEncodingOption.DEFAULT || option == QueryEncodingOption.VALUE_ONLY
        val key = if (encodeKey) encode(pair.first) else pair.first
        val value = pair.second ?: return key
        return "$key=${if (encodeValue) encode(value) else value}"
    }

    private fun encode(text: String) = URLEncoder.encode(text, Charsets.UTF_8)
}
