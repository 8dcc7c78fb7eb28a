/*
 * Shares the referral's qrCodeLink as text through AppUtils with the held Context, and does
 * nothing when the referral or the link is null.
 */
package app.rewards.ui

import android.content.Context
import app.helpers.AppUtils
import com.zalnerix.common.entities.uimodel.rewards.ReferralData

class ShareQrLinkAction(
    private val referralData: ReferralData?,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val link = referralData?.qrCodeLink ?: return
        AppUtils.shareText(context, link)
    }
}
