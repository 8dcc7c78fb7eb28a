package navigation

import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo

/** What the email-code verification screen opens with: the user's email and the centre. */
data class VerificationArgs(val userInfo: String, val centerRegisterInfo: CenterRegisterInfo)
