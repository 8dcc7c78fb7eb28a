/*
 * Adds the sign-up and account-recovery screens to the navigation graph. The Compose screens take
 * their values from route arguments read with arg, and verification passes what it collects on to
 * register as String arguments. Three routes host View-system fragments through FragmentRoute,
 * which hands each one this nav controller. The centre travels as two arguments, its public token
 * and its name, and center rebuilds it from them.
 */
package com.proyecto.egosportcenter.routes

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.login.register.RecoverDataContent
import app.login.register.RegisterScreen
import app.login.register.VerificationScreen
import app.recovery.RecoverDataScreen
import com.proyecto.egosportcenter.FragmentRoute
import com.proyecto.egosportcenter.arg
import com.proyecto.egosportcenter.open
import com.proyecto.egosportcenter.back
import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo
import com.zalnerix.login.fragment.ConfigVerifyAccess2faFragment
import com.zalnerix.login.fragment.RecoverDataAccessFragment
import com.zalnerix.login.fragment.VerifyEmailFragment
import navigation.VerificationArgs

fun NavGraphBuilder.loginRoutes(navController: NavHostController, extras: Bundle) {
    // Arguments this screen gathers are passed on to register as Strings, with the centre split
    // into its public token and name.
    composable("verification") { entry ->
        val email = entry.arg("email", extras)
        val center = entry.center(extras)
        // The screen gets args only when both the email and the centre are known; if either is
        // missing it gets null.
        VerificationScreen(
            args = if (email != null && center != null) VerificationArgs(email, center) else null,
            onBackPressed = back(navController),
            onNavigateSignUp = { user, info, code ->
                navController.open(
                    "register", "email" to user, "public_token" to info.publicToken, "centre" to info.commercialName, "code" to code
                )
            },
        )
    }
    // Values missing from both the navigation and the intent reach RegisterScreen as null.
    composable("register") { entry ->
        RegisterScreen(
            username = entry.arg("email", extras),
            centerInfo = entry.center(extras),
            token = entry.arg("code", extras),
            onBackPressed = back(navController),
            onSuccessSignUp = { navController.open("verify_email") },
        )
    }
    composable("auth_code") { FragmentRoute(ConfigVerifyAccess2faFragment::class.java, navController) }
    composable("recover_data") { RecoverDataContent(onBackPressed = back(navController)) }
    composable("recover_data_access") { FragmentRoute(RecoverDataAccessFragment::class.java, navController) }
    composable("recover_data_expired") { RecoverDataScreen() }
    composable("verify_email") { FragmentRoute(VerifyEmailFragment::class.java, navController) }
}

/** The centre of the route's "public_token" and "centre" (its name) arguments. */
private fun NavBackStackEntry.center(extras: Bundle): CenterRegisterInfo? = arg("public_token", extras)?.let {
    val name = arg("centre", extras).orEmpty()
    // Only the two names and the token are known here, so the other fields are blanks and 0. For
    // public_token "abc" and centre "Gym", both names become "Gym".
    CenterRegisterInfo(name, name, "", "", "", 0, "", publicToken = it)
}
