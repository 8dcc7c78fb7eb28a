/*
 * Robolectric UI tests of the wallet route. They compare the full list of screen texts in order,
 * with and without active plans, and check that the plans button opens a view intent whose query
 * carries the centre's colors. Emptying the plans array in backend.data before launch removes the
 * plans section.
 */
package wallet.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import backend.BackendRule
import com.google.gson.JsonArray
import com.proyecto.egosportcenter.start.launchRoute
import com.proyecto.egosportcenter.start.screenTexts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun walletShowsBalanceAndActivePlansAndOpensPlansInTheCentresColours() {
        launchRoute(compose, "wallet").use { scenario ->
            assertEquals(
                listOf("Available balance", "4", "credits available", "Active plans", "Unlimited gym", "Renews on 31/12/2099",
                    "Swimming, 10 sessions", "Plans and credits", "Buy plans and credits in the web shop."),
                screenTexts(compose, scenario),
            )
            // The button may sit below the visible area, so it is scrolled into view before the
            // click.
            compose.onNodeWithText("Plans and credits").performScrollTo().performClick()
            val page = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            // The page gets the centre's colors as the query parameters backgroundColor and
            // contentColor, written as hex strings.
            assertEquals("#0B5FA5", page.data!!.getQueryParameter("backgroundColor"))
            assertEquals("#FFFFFF", page.data!!.getQueryParameter("contentColor"))
        }
    }

    @Test
    fun withNoPlansOnlyTheBalanceAndThePlansButtonShow() {
        // An empty plans array is written before launch, so the first load already sees no plans.
        synchronized(backend.data) { backend.data.getAsJsonObject("rewards").getAsJsonObject("wallet").add("plans", JsonArray()) }
        launchRoute(compose, "wallet").use { scenario ->
            assertEquals(
                listOf("Available balance", "4", "credits available", "Plans and credits", "Buy plans and credits in the web shop."),
                screenTexts(compose, scenario),
            )
        }
    }
}
