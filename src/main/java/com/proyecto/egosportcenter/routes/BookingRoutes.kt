package com.proyecto.egosportcenter.routes

import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

fun NavGraphBuilder.bookingRoutes(navController: NavHostController, extras: Bundle) {
}
