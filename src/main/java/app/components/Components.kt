/*
 * Adapters used by the registration form. The text field turns an optional hint string into a
 * label: an explicit label wins over the hint, and with neither there is no label. The spinner is
 * a read-only field that opens a drop-down menu of plain strings.
 */
package app.components

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.ui.components.TopBarState
import components.AppTextField

/** [TopBarState] under the field names of the registration form. */
fun TopBarData(title: String, showBackButton: Boolean, action: () -> Unit, titleFontColor: Color) =
    TopBarState(title, showBackButton, action, titleFontColor)

/** Text field of the registration form; [hintLabelTextId] is the label text when no [label] is given. */
@Composable
fun TextFieldTym(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    readOnly: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    hintLabelTextId: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) = AppTextField(
    modifier, value, onValueChange,
    label = label ?: hintLabelTextId?.let { { Text(it) } },
    trailingIcon = trailingIcon, isError = isError, readOnly = readOnly,
    keyboardOptions = keyboardOptions, visualTransformation = visualTransformation,
)

/** Drop-down picker: shows the label, then the picked item; picking calls [onItemSelected]. */
@Composable
fun CustomSpinnerTym(
    modifier: Modifier = Modifier,
    colorIndicator: Color?,
    @StringRes labelResource: Int,
    items: List<String>,
    onItemSelected: (String) -> Unit,
) {
    // Plain remember, so an open menu closes when the activity is recreated.
    var expanded by remember { mutableStateOf(false) }
    // Saveable, so the shown pick survives recreation, but onItemSelected does not fire again; the
    // owner must keep its own copy of the value.
    var selected by rememberSaveable { mutableStateOf<String?>(null) }
    // The menu is placed in the same Box as the field, so it opens anchored to it.
    Box(modifier) {
        // The field shows an empty string until a pick is made and ignores typed input; read-only
        // and disabled, it takes no focus, and only the clickable modifier opens the menu.
        AppTextField(
            Modifier.fillMaxWidth().clickable { expanded = true },
            selected ?: "", {},
            label = { Text(stringResource(labelResource)) },
            trailingIcon = { Icon(Icons.Filled.ArrowDropDown, null, tint = colorIndicator ?: Color.Gray) },
            readOnly = true, enabled = false,
        )
        // Dismissing only closes the menu and leaves the current pick unchanged.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // An empty item list opens an empty menu. A pick is stored and the menu is closed
            // before the callback runs.
            items.forEach { item ->
                DropdownMenuItem(text = { Text(item) }, onClick = {
                    selected = item
                    expanded = false
                    onItemSelected(item)
                })
            }
        }
    }
}

/** Bottom bar of the recovery screen: blank space (the screen gives it nothing to show). */
@Composable
fun RecoverDataPreview() = Spacer(Modifier.fillMaxWidth().height(24.dp))
