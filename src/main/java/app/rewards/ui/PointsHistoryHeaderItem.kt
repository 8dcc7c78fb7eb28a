/*
 * Builds a lazy-list item that draws the points-history top bar, with a back button, a white
 * background and 24 dp of space below it.
 */
package app.rewards.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.proyecto.egosportcenter.R
import components.IconTextBarWithWaveAndBackButton
import components.TopBarData

/**
 * The function itself is not composable; the returned lambda is, so the string and colour
 * resources resolve only when the list item composes.
 */
fun PointsHistoryHeaderItem(
    onHistoryClick: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    IconTextBarWithWaveAndBackButton(
        TopBarData(
            title = stringResource(id = R.string.txt_points_history),
            showBackButton = true,
            onBackClick = onHistoryClick,
            backgroundColor = colorResource(id = R.color.white),
        ),
        modifier = Modifier.padding(bottom = 24.dp)
    )
}
