/* Stand-in for the gym backend's login endpoints (see Backend.kt): access recovery, the sign-up code check
 * and sign-up, 2FA activation and the email-verified status. State: data.login (seed.json). */
package backend

import com.google.gson.JsonObject

fun Backend.loginEndpoints() {
    fun login() = data.getAsJsonObject("login")
    fun accounts() = login().getAsJsonObject("accounts")
    fun JsonObject.text(name: String) = get(name)?.asString.orEmpty()
    fun checkCode(email: String, publicToken: String, code: String) {
        if (!login().getAsJsonObject("centers").has(publicToken)) throw Backend.HttpError(404, "Unknown centre")
        if (login().getAsJsonObject("registerCodes").get(email)?.asString != code) {
            throw Backend.HttpError(409, "The code does not match the one sent to $email")
        }
    }

    on("POST", "/recovery") { req ->
        val email = req.body.text("email")
        if (!accounts().has(email)) throw Backend.HttpError(404, "No account uses $email")
        login().getAsJsonArray("recoveryEmails").add(email)
        null
    }
    on("POST", "/register/verify") { req ->
        checkCode(req.body.text("email"), req.body.text("publicToken"), req.body.text("code"))
        null
    }
    on("GET", "/register/email") { req -> mapOf("taken" to accounts().has(req.query["email"])) }
    on("POST", "/register") { req ->
        val body = req.body
        checkCode(body.text("username"), body.text("publicToken"), body.text("code"))
        val email = body.text("email")
        if (accounts().has(email)) throw Backend.HttpError(409, "$email is already registered")
        login().getAsJsonObject("registerCodes").remove(body.text("username"))
        accounts().add(email, body.deepCopy().apply {
            remove("code")
            addProperty("verified", false)
            addProperty("twoFactor", false)
        })
        data.add("user", JsonObject().apply {
            listOf("name", "surnames", "email", "gender").forEach { addProperty(it, body.text(it)) }
            addProperty("answeredOnBoarding", false)
            addProperty("activeOnBoarding", true)
        })
        null
    }
    fun account() = accounts().getAsJsonObject(data.getAsJsonObject("user").text("email"))
        ?: throw Backend.HttpError(401, "Not logged in")
    on("POST", "/users/me/2fa") { req ->
        if (req.body.text("code") != login().text("twoFactorCode")) throw Backend.HttpError(409, "Wrong code")
        account().addProperty("twoFactor", true)
        null
    }
    on("GET", "/users/me/email-verified") { mapOf("verified" to account().get("verified").asBoolean) }
}
