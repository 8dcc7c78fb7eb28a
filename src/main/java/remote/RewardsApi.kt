package remote

import com.zalnerix.common.entities.uimodel.rewards.ReferralData
import com.zalnerix.common.entities.uimodel.rewards.RewardHistory
import retrofit2.http.GET
import retrofit2.http.Path
import viewmodel.WalletViewModel

/** The user's personal access token and how many seconds it stays valid. */
data class QrAccessCode(val token: String, val validSeconds: Long)

/** The user's credit balance and active plans. */
data class Wallet(val credits: Int, val plans: List<WalletViewModel.Plan>)

interface RewardsApi {
    @GET("referrals/{id}")
    suspend fun referral(@Path("id") id: String): ReferralData

    @GET("rewards/history")
    suspend fun history(): List<RewardHistory>

    @GET("users/me/qr")
    suspend fun qrCode(): QrAccessCode

    @GET("wallet")
    suspend fun wallet(): Wallet
}
