package app.helpers

/** Which parts of a query pair [QueryParamEncoder] URL-encodes. */
enum class QueryEncodingOption { DEFAULT, KEY_ONLY, VALUE_ONLY, NO_ENCODING }
