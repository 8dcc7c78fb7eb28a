/*
 * Renders a wallet screen from a view model's UI state. WalletRoute collects the view model's
 * state and passes each snapshot to WalletContent, which shows a loader while loading. Otherwise
 * it shows the available credits, the active plans, a plans button and a closing message. A button
 * click goes back through WalletRoute, which reads two color values from the view model and hands
 * them to the caller's callback.
 */
package wallet.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.proyecto.egosportcenter.R

import components.ButtonState
import components.PrimaryButton
import components.ProgressLoaderWheel

import org.koin.androidx.compose.getViewModel

import theme.bodyTextStyle
import theme.titleTextStyle

import viewmodel.WalletViewModel

/**
 * Stateless: it draws only from the given state and colors, so the same state always produces the
 * same layout, and the only outward action is onPlansClick.
 */
@Composable
fun WalletContent(
    modifier: Modifier,
    state: WalletViewModel.UiState,
    backgroundColor: Color,
    contentColor: Color,
    onPlansClick: () -> Unit,
) {
    // While loading, only the loader is drawn. No title, cards or button appear until isLoading is
    // false.
    when {
        state.isLoading -> ProgressLoaderWheel(
            tintColor = backgroundColor
        )

        else -> {
            // The Column holds only the title and the credits card. The plans header, plan cards,
            // button and message after it are emitted directly into the caller's layout scope.
            Column(modifier = modifier.fillMaxWidth()) {
                val title = stringResource(R.string.txt_wallet_available_title)
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth().padding(
                        start = dimensionResource(id = R.dimen.margin_general_medium),
                        top = 32.dp,
                        end = dimensionResource(id = R.dimen.margin_general_medium),
                        bottom = 0.dp
                    ),
                    style = titleTextStyle()
                )

                val creditsLabel = stringResource(R.string.txt_credits_label)
                // The credits value is the card's title and the localized label is its subtitle.
                WalletCard(
                    modifier = Modifier.fillMaxWidth().padding(
                        start = dimensionResource(id = R.dimen.margin_general_medium),
                        top = 32.dp,
                        end = dimensionResource(id = R.dimen.margin_general_medium),
                        bottom = 0.dp
                    ),
                    title = state.credits,
                    subtitle = creditsLabel
                )
            }

            // The header appears only when at least one plan exists. With an empty list, the
            // button follows the credits card directly.
            if (state.plans.isNotEmpty()) {
                val plansTitle = stringResource(R.string.txt_plans_active_title)
                Text(
                    text = plansTitle,
                    modifier = Modifier.fillMaxWidth().padding(
                        start = 32.dp,
                        top = 32.dp,
                        end = 32.dp,
                        bottom = 0.dp
                    ),
                    style = titleTextStyle()
                )
            }

            // Draws one card per plan in list order. A null subtitle becomes an empty string, and
            // the trailing positional false fills WalletCard's next parameter.
            state.plans.forEach { plan ->
                WalletCard(
                    modifier = Modifier.fillMaxWidth().padding(
                        start = dimensionResource(id = R.dimen.margin_general_medium),
                        top = dimensionResource(id = R.dimen.margin_vertical),
                        end = dimensionResource(id = R.dimen.margin_general_medium),
                        bottom = 0.dp
                    ),
                    title = plan.title,
                    subtitle = plan.subtitle ?: "",
                    false
                )
            }
            val planCredits = stringResource(R.string.btn_txt_plans_credits)
            // The button is always ENABLED and appears even with no plans. Its click only forwards
            // to onPlansClick.
            PrimaryButton(
                text = planCredits,
                state = ButtonState.ENABLED,
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.margin_general_medium),
                    top = dimensionResource(id = R.dimen.margin_vertical),
                    end = dimensionResource(id = R.dimen.margin_general_medium),
                    bottom = 0.dp
                ),
                onClick = { onPlansClick() },
                backgroundColor = backgroundColor,
                contentColor = contentColor
            )
            // The informational text is centered and gets 32dp above and below.
            Text(
                text = stringResource(R.string.txt_plans_credits_message),
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = dimensionResource(id = R.dimen.margin_general_medium),
                    vertical = 32.dp
                ),
                style = bodyTextStyle().copy(textAlign = TextAlign.Center)
            )
        }
    }
}

/**
 * The view model comes from Koin by default, and a caller can pass one in.
 */
@Composable
fun WalletRoute(
    modifier: Modifier = Modifier,
    viewModel: WalletViewModel = getViewModel(),
    backgroundColor: Color,
    contentColor: Color,
    onClickPlansCredits: (backgroundColor: String, contentColor: String) -> Unit,
) {
    // Collecting as Compose state makes WalletContent recompose whenever the UI state changes.
    val state = viewModel.uiState.collectAsState()

    // The click reads the view model's backgroundColor and contentColor at click time, not the
    // Color parameters. Those values reach onClickPlansCredits as strings, while the Color
    // parameters only style this screen.
    WalletContent(
        modifier = modifier,
        state = state.value,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onPlansClick = {
            val bg = viewModel.backgroundColor.value
            val txt = viewModel.contentColor.value
            onClickPlansCredits(bg, txt)
        }
    )
}
