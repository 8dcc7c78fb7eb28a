package com.zalnerix.common.entities.uimodel.rewards

/** A referral: its name, its QR image (Base64 PNG) and the link the QR holds. */
data class ReferralData(val nameReferral: String?, val qrCode: String?, val qrCodeLink: String?)

/** One entry of the points history; [user] is the trainer who gave the points, null when earned in the app. */
data class RewardHistory(val points: Int, val date: String, val title: String, val description: String?, val user: String?)
