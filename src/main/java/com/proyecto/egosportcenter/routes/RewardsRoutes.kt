/*
 * Adds the rewards screens to the navigation graph. The referral and points-history routes fetch
 * from RewardsApi through load. load keeps its initial value (null or an empty list) until a
 * successful result arrives, so after a failed call the screen still shows that initial value. The
 * wallet sends the user to the centre's shop page in a browser, built on the backend's base
 * address. Back goes to the previous screen or finishes the activity from the first one.
 */
package com.proyecto.egosportcenter.routes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.rewards.ui.ListItemMapper
import app.rewards.ui.NullMapper
import app.rewards.ui.PointsHistoryHeaderItem
import app.rewards.ui.ReferralContent
import app.rewards.ui.RewardHistoryItemContent
import com.proyecto.egosportcenter.arg
import com.proyecto.egosportcenter.load
import com.proyecto.egosportcenter.back
import com.zalnerix.common.entities.uimodel.rewards.ReferralData
import com.zalnerix.common.entities.uimodel.rewards.RewardHistory
import org.koin.androidx.compose.get
import qr.ui.showQrCodeScreen
import remote.ApiClient
import remote.RewardsApi
import remote.apiCall
import repository.SettingsRepository
import result.ResultWrapper
import wallet.ui.WalletRoute

fun NavGraphBuilder.rewardsRoutes(navController: NavHostController, extras: Bundle) {
    composable("referral") { entry ->
        val id = entry.arg("id", extras).orEmpty()
        val api = get<RewardsApi>()
        // Only a Success is kept and any other result becomes null, so ReferralContent gets null
        // both while loading and after a failure. The id keys load, so a new id starts a new
        // fetch.
        val referral = load<ReferralData?>(null, id) { (apiCall { api.referral(id) } as? ResultWrapper.Success)?.value }
        ReferralContent(onBackClick = back(navController), referralData = referral)
    }
    composable("points_history") { entry ->
        val pattern = entry.arg("pattern", extras) ?: "dd/MM/yyyy HH:mm"
        val api = get<RewardsApi>()
        val timeZone = get<SettingsRepository>().getTimeZoneData()
        // With no keys, the call runs once for as long as the route stays in the composition.
        val histories = load(emptyList<RewardHistory>()) { (apiCall { api.history() } as? ResultWrapper.Success)?.value }
        val onBack = back(navController)
        LazyColumn(Modifier.fillMaxSize().background(Color.White)) {
            item(content = PointsHistoryHeaderItem(onHistoryClick = onBack))
            items(histories.size, contentType = ListItemMapper(histories, NullMapper),
                itemContent = RewardHistoryItemContent(histories, pattern, timeZone))
        }
    }
    composable("qr") { showQrCodeScreen(closeActivity = back(navController)) }
    composable("wallet") {
        val colors = get<SettingsRepository>().colors
        val context = LocalContext.current
        Column(Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState())) {
            // appendPath adds shop as its own path segment, and appendQueryParameter
            // percent-encodes each colour string that WalletRoute passes. The page opens in
            // whichever app handles ACTION_VIEW.
            WalletRoute(backgroundColor = colors.primaryColor(), contentColor = colors.secondaryColor(),
                onClickPlansCredits = { background, content ->
                    // The centre's plans and credits web page, in the centre's colours
                    val page = Uri.parse(ApiClient.baseUrl(context)).buildUpon().appendPath("shop")
                        .appendQueryParameter("backgroundColor", background)
                        .appendQueryParameter("contentColor", content).build()
                    context.startActivity(Intent(Intent.ACTION_VIEW, page))
                })
        }
    }
}
