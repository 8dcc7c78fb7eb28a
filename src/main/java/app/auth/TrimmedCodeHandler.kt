/*
 * Value-change callback that strips leading and trailing whitespace before forwarding, so ' 12 '
 * arrives as '12'.
 */
package app.auth

class TrimmedCodeHandler(val onCodeChanged: (String) -> Unit): Function1<String, Unit> {

    override fun invoke(it: String) {
        onCodeChanged.invoke(it.trim())
    }
}
