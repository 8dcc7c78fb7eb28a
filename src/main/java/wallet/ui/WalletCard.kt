/*
 * Draws one card with a title line above a subtitle line in a padded, full-width column. Only the
 * title's style varies: header style when highlighted, subtitle style otherwise.
 */
package wallet.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.bodyTextStyle
import theme.headerTextStyle
import theme.subtitleTextStyle

/** A wallet card: [title] over [subtitle]; [highlighted] shows the title large (the balance). */
@Composable
fun WalletCard(modifier: Modifier = Modifier, title: String, subtitle: String, highlighted: Boolean = true) {
    Card(modifier) {
        // The padding sits inside the card, around both texts.
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = title, style = if (highlighted) headerTextStyle() else subtitleTextStyle())
            Text(text = subtitle, style = bodyTextStyle())
        }
    }
}
