/*
 * When visible is true, shows a dialog with a coloured header and a scrolling list of countries.
 * Tapping a row reports that country but does not close the dialog; the caller hides it by passing
 * visible as false.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.viewmodel.Country
import com.proyecto.egosportcenter.R
import theme.bodyTextStyle
import theme.titleTextStyle

/** Picks a phone country of [data], shown as "dial code - name". */
@Composable
fun CountryPickUpDialog(
    visible: Boolean,
    backgroundDarkColor: Color,
    whiteColor: Color,
    data: List<Country>,
    onDismiss: () -> Unit,
    onCountrySelected: (Country) -> Unit,
) {
    // Returning early means no Dialog is composed at all while it is hidden.
    if (!visible) return
    // Back or a tap outside calls onDismiss, which must clear the caller's flag for the dialog to
    // go away.
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.background(whiteColor)) {
            Text(
                stringResource(R.string.txt_select_a_country_phone_code),
                Modifier.fillMaxWidth().background(backgroundDarkColor).padding(16.dp),
                color = whiteColor,
                style = titleTextStyle(),
            )
            // The list is capped at 400 dp tall and scrolls beyond that; LazyColumn composes only
            // the rows that are on screen.
            LazyColumn(Modifier.heightIn(max = 400.dp)) {
                // An empty list shows only the header.
                items(data) { country ->
                    Text(
                        "${country.codeDial} - ${country.name}",
                        Modifier.fillMaxWidth().clickable { onCountrySelected(country) }.padding(16.dp),
                        style = bodyTextStyle(),
                    )
                }
            }
        }
    }
}
