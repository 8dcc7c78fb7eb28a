/*
 * Draws the referral screen as a Scaffold. It has a white top bar with a back button; a centred,
 * scrolling column with the referral name, a uses row, an expiry row, an optional QR image decoded
 * from Base64 and an info text; and a grey bottom bar with a share button. The referral data may
 * be null, and every read of it goes through a safe call, so the screen still draws. Button
 * colours come from a SettingsRepository resolved through Koin, and sharing is handed to
 * ShareQrLinkAction along with the current Context.
 */
package app.rewards.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import buttons.ButtonWithSurface
import com.proyecto.egosportcenter.R
import com.zalnerix.common.entities.uimodel.rewards.ReferralData
import components.IconTextBarWithWaveAndBackButton
import components.QrCodeImage
import components.TopBarData
import org.koin.androidx.compose.get
import settings.SettingsRepository
import theme.bodyTextStyle
import theme.highlightTextStyle
import theme.titleTextStyle

/**
 * With null referralData the title is empty, no QR image appears and the share button does
 * nothing.
 */
@Composable
fun ReferralContent(
    onBackClick: () -> Unit,
    referralData: ReferralData?,
) {
    // The settings give the button colours of the bottom bar.
    val settingsRepository = get<SettingsRepository>()
    // The Context is read here, during composition, because the share action runs later from a
    // click, where the LocalContext composition local cannot be read.
    val context = LocalContext.current
    Scaffold(
        topBar = {
            IconTextBarWithWaveAndBackButton(
                TopBarData(
                    title = stringResource(id = R.string.txt_invitation),
                    showBackButton = true,
                    onBackClick = onBackClick,
                    backgroundColor = colorResource(id = R.color.white),
                )
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(color = Color.White)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null referral or a null name shows as an empty title.
                Text(
                    text = referralData?.nameReferral ?: "",
                    style = titleTextStyle()
                )
                // Holds two label and value pairs side by side, centred horizontally and separated
                // by 32 dp, with each value in the highlight style.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(id = R.string.txt_referrals_uses),
                            style = bodyTextStyle()
                        )
                        // The value starts with a space so it does not run into the label, and the
                        // count shown is the fixed text 1.
                        Text(
                            text = " 1",
                            style = highlightTextStyle()
                        )
                    }
                    Spacer(modifier = Modifier.width(32.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Here the separating space is appended to the label instead, and the
                        // value is the btn_txt_no string resource.
                        Text(
                            text = stringResource(id = R.string.txt_referrals_expired_date)+" ",
                            style = bodyTextStyle()
                        )
                        Text(
                            text = stringResource(id = R.string.btn_txt_no),
                            style = highlightTextStyle()
                        )
                    }
                }
                // The image is drawn only when qrCode is non-null; a null referral or a null code
                // skips it and leaves no placeholder.
                referralData?.qrCode?.let {
                    // Decodes the whole string with the DEFAULT flags. The resulting bytes must be
                    // an image that BitmapFactory can read, because they are decoded again on the
                    // next line.
                    val imageBytes = android.util.Base64.decode(it, android.util.Base64.DEFAULT)
                    // Decodes the full array from offset 0, and QrCodeImage then receives the
                    // bitmap with size 300.
                    val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    QrCodeImage(
                        size = 300,
                        bitmap = bitmap.asImageBitmap()
                    )
                }
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp)
                        .padding(horizontal = 24.dp),
                    text = stringResource(id = R.string.txt_referrals_qr_info),
                    style = bodyTextStyle(),
                    textAlign = TextAlign.Center
                )
            }
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.gray))
            ) {
                // The button is always enabled; when referralData or its qrCodeLink is null, a
                // click does nothing because ShareQrLinkAction returns early.
                ButtonWithSurface(
                    modifier = Modifier.padding(16.dp),
                    buttonContent = stringResource(id = R.string.txt_referrals_share_qr),
                    backgroundColor = settingsRepository.theme.buttonBackgroundColor(),
                    contentColor = settingsRepository.theme.buttonContentColor(),
                    onButtonClick = ShareQrLinkAction(referralData, context),
                    buttonEnabled = true,
                )
            }
        },
    )
}
