/*
 * Wraps each LoginApi call in apiCall, so HTTP and I/O errors come back as Failure. It also turns
 * the boolean map answers into plain Booleans.
 */
package repository

import remote.LoginApi
import remote.apiCall
import result.ResultWrapper

/** Sign-up, access recovery, 2FA activation and email verification against the backend. */
class LoginRepository(private val api: LoginApi) {
    /**
     * The email is sent as the single "email" body field.
     */
    suspend fun recoverAccess(email: String): ResultWrapper<Unit> = apiCall { api.recover(mapOf("email" to email)) }

    suspend fun verifyRegisterCode(email: String, publicToken: String, code: String): ResultWrapper<Unit> =
        apiCall { api.verifyCode(mapOf("email" to email, "publicToken" to publicToken, "code" to code)) }

    /**
     * Only an explicit true counts; a missing "taken" key or a false gives false.
     */
    suspend fun isEmailTaken(email: String): ResultWrapper<Boolean> = apiCall { api.emailTaken(email)["taken"] == true }

    suspend fun signUp(data: Map<String, String>): ResultWrapper<Unit> = apiCall { api.register(data) }

    suspend fun activateAuthCode(code: String): ResultWrapper<Unit> = apiCall { api.activate2fa(mapOf("code" to code)) }

    suspend fun isEmailVerified(): ResultWrapper<Boolean> = apiCall { api.emailVerified()["verified"] == true }
}
