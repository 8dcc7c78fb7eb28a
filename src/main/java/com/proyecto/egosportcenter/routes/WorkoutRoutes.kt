package com.proyecto.egosportcenter.routes

import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

fun NavGraphBuilder.workoutRoutes(navController: NavHostController, extras: Bundle) {
}
