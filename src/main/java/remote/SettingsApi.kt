/*
 * Retrofit endpoints that SettingsRepository.refresh reads for the centre settings and the
 * logged-in user.
 */
package remote

import repository.CenterSettings
import repository.UserData
import retrofit2.http.GET

interface SettingsApi {
    @GET("settings")
    suspend fun settings(): CenterSettings

    @GET("users/me")
    suspend fun user(): UserData
}
