package app.rewards.ui

import android.content.Context
import androidx.compose.ui.platform.k1_2
import com.zalnerix.common.entities.uimodel.rewards.ReferralData

class ShareQrLinkAction(
    private val referralData: ReferralData?,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Without referral data or a qrCodeLink, a click returns and does nothing.
        val link = referralData?.qrCodeLink ?: return
        k1_2.Z(context, link)
    }
}
