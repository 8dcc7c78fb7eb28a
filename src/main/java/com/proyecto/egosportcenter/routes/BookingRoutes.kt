/*
 * Adds the booking screens to the navigation graph. Each route reads its arguments with arg, which
 * prefers the navigation bundle and falls back to the launching intent's extras. Both routes take
 * the centre's colours from SettingsRepository. The booked-activity route loads its data through
 * load and draws nothing until the call returns.
 */
package com.proyecto.egosportcenter.routes

import android.os.Bundle
import androidx.compose.material.Text
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.booking.ui.BookServiceScreen
import booking.BookedActivityContent
import com.proyecto.egosportcenter.R
import com.proyecto.egosportcenter.arg
import com.proyecto.egosportcenter.load
import com.proyecto.egosportcenter.back
import com.zalnerix.common.entities.api.services.ServiceIntoCategoryDto
import com.zalnerix.common.entities.api.training.BookedActivity
import org.koin.androidx.compose.get
import remote.ApiClient
import remote.BookingApi
import remote.apiCall
import repository.SettingsRepository
import result.ResultWrapper

fun NavGraphBuilder.bookingRoutes(navController: NavHostController, extras: Bundle) {
    composable("book_service") { entry ->
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val colors = get<SettingsRepository>().colors
        // The "id" argument must be present and numeric: a missing id fails on !! and a non-number
        // fails on toInt, while "12" gives service 12.
        BookServiceScreen(
            primaryColor = colors.primaryColor(),
            secondaryColor = colors.secondaryColor(),
            serviceItem = ServiceIntoCategoryDto(entry.arg("id", extras)!!.toInt(), entry.arg("name", extras).orEmpty()),
            // The centre's web pages for credits packs and subscriptions, at the backend's address
            onNavToBookWebDestination = { uriHandler.openUri(ApiClient.baseUrl(context) + "web/" + it.name.lowercase()) },
            onBack = back(navController),
        )
    }
    composable("booked_activity") { entry ->
        val api = get<BookingApi>()
        val colors = get<SettingsRepository>().colors
        val id = entry.arg("id", extras)!!
        // The activity id is the key of load, so a different id starts a new call; until a result
        // arrives, loaded is null and the screen stays empty.
        when (val loaded = load<ResultWrapper<BookedActivity>?>(null, id) { apiCall { api.bookedActivity(id) } }) {
            is ResultWrapper.Success -> BookedActivityContent(
                R.string.txt_status_booked, loaded.value,
                colors.primaryColor().toArgb().toLong(), colors.secondaryColor().toArgb().toLong(),
                back(navController),
            )
            is ResultWrapper.Failure -> Text(loaded.error.message.orEmpty())
            null -> {}
        }
    }
}
