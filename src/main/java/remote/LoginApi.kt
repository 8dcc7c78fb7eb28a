/*
 * Retrofit endpoints for sign-up and account checks; the bodies are plain string maps that the
 * client's Gson converter serializes.
 */
package remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's sign-up, access-recovery, 2FA and email-verification calls. */
interface LoginApi {
    @POST("recovery")
    suspend fun recover(@Body body: Map<String, String>): Unit

    @POST("register/verify")
    suspend fun verifyCode(@Body body: Map<String, String>): Unit

    /**
     * Answers with a map, and LoginRepository reads its "taken" key.
     */
    @GET("register/email")
    suspend fun emailTaken(@Query("email") email: String): Map<String, Boolean>

    @POST("register")
    suspend fun register(@Body body: Map<String, String>): Unit

    @POST("users/me/2fa")
    suspend fun activate2fa(@Body body: Map<String, String>): Unit

    /**
     * LoginRepository reads the "verified" key of this map.
     */
    @GET("users/me/email-verified")
    suspend fun emailVerified(): Map<String, Boolean>
}
