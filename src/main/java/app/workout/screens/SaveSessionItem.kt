/*
 * Draws the form for saving a session or, when isSaveProgram is true, a program; that flag only
 * swaps the description and the name field label. The composable keeps no state. The name, image
 * URI and favourite switch value come in as parameters, and each edit leaves through its callback,
 * so the caller must feed new values back for the screen to change. onDiscard is used twice, by
 * the header bar data and by the discard button, while onSave is handed only to the save button.
 */
package app.workout.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.auth.HideKeyboardAndFocus as KeyboardDoneAction
import app.helpers.AppUtils
import buttons.SecondaryButton
import com.proyecto.egosportcenter.R
import components.AppTextField as TextInput
import components.IconTextBarWithWaveAndBackButton as ScreenTitle
import components.ImagePicker
import components.ImageSource
import components.TopBarData as ScreenTitleItem
import theme.bodyTextStyle
import theme.titleTextStyle

/**
 * Renders the save form from top to bottom: header, title, description, name field, image picker,
 * favourites switch row, then the save and discard buttons. A lazy-list item.
 */
@Composable
fun SaveSessionItem(
    onDiscard: () -> Unit,
    isSaveProgram: Boolean,
    sessionName: String,
    onSessionNameChange: (String) -> Unit,
    imageUri: Uri?,
    onImageSelected: (ImageSource, Uri) -> Unit,
    containerColor: Color,
    contentColor: Color,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onSave: () -> Unit,
) {
        // Every modifier below starts again from this empty Modifier, so the padding or width of
        // one element never carries over to another.
        val modifier = Modifier
        val background = modifier.background(colorResource(R.color.white))

        // Columna principal
        Column(background, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Cabecera
        val headerTitle = stringResource(R.string.txt_save_session)
        val white = colorResource(R.color.white)
        // onDiscard also goes into the header data, the same callback the discard button at the
        // end receives.
        ScreenTitle(ScreenTitleItem(headerTitle, true, onDiscard, white))
        Spacer(modifier.height(36.dp))
        // 16 dp is the shared side margin for the title, description, name field, favourites row
        // and save button; the image picker and discard button get no modifier here.
        val horizontalPadding = 16.dp
        val titlePadding = modifier.padding(horizontal = horizontalPadding)
        val saveTitle = stringResource(R.string.txt_title_save_session)
        val titleStyle = titleTextStyle()
        Text(saveTitle, titlePadding, style = titleStyle)
        // Vertical gaps come from three sizes. 26 dp follows the title and the image picker. 32 dp
        // follows the description and is the buttons' top padding. 48 dp follows the name field
        // and closes the form at the bottom.
        val mediumSpace = 26.dp
        Spacer(modifier.height(mediumSpace))
        val descriptionPadding = modifier.padding(horizontal = horizontalPadding)
        Text(
            stringResource(
                if (isSaveProgram) R.string.txt_save_program_msg else R.string.txt_description_save_session,
            ),
            descriptionPadding, style = bodyTextStyle(),
        )
        val largeSpace = 32.dp
        Spacer(modifier.height(largeSpace))

        // Campo del nombre de la sesión
        val inputModifier = modifier.padding(horizontal = horizontalPadding).fillMaxWidth()
        // The label is passed as a composable lambda, and its string follows isSaveProgram just as
        // the description does.
        val label: @Composable () -> Unit = {
            Text(stringResource(if (isSaveProgram) R.string.txt_program_name_label else R.string.txt_session_name_label))
        }
        // The done action gets keyboardController, which may be null, together with
        // focusManager.
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        val keyboardActions = KeyboardActions(onDone = KeyboardDoneAction(keyboardController, focusManager))
        TextInput(
            inputModifier, sessionName, onSessionNameChange, label = label,
            keyboardOptions = keyboardOptions, keyboardActions = keyboardActions,
        )
        val extraLargeSpace = 48.dp
        Spacer(modifier.height(extraLargeSpace))

        // Selector de imagen
        ImagePicker(imageUri, onImageSelected, containerColor, contentColor)
        Spacer(modifier.height(mediumSpace))

        // Fila de favoritos
        val rowModifier = modifier.padding(horizontal = horizontalPadding)
        val rowAlignment = Alignment.CenterVertically
        Row(rowModifier, Arrangement.Start, rowAlignment) {
        // Only the checked thumb and track are set, both to containerColor; the unchecked look
        // keeps the Switch defaults.
        val switchColors = SwitchDefaults.colors(checkedThumbColor = containerColor, checkedTrackColor = containerColor)
        Switch(isChecked, onCheckedChange, colors = switchColors)
        Spacer(modifier.width(8.dp))
        Text(stringResource(R.string.txt_add_favourites), style = bodyTextStyle())
        }

        // Botones de guardar y descartar
        val buttonsModifier = modifier.fillMaxWidth().padding(top = largeSpace)
        val buttonsArrangement = Arrangement.Center
        // The save button's condition is sessionName.isNotBlank(), so a name of three spaces gives
        // false, while " a " gives true.
        Column(buttonsModifier, buttonsArrangement) {
        // Save needs a name that is not blank.
        AppUtils.TextButton(
            stringResource(R.string.btn_txt_save_edit_super_serie),
            sessionName.isNotBlank(),
            modifier.fillMaxWidth().padding(horizontal = horizontalPadding),
            containerColor,
            contentColor,
            onSave,
        )
        Spacer(modifier.height(24.dp))
        // The discard button takes containerColor as its color, the same value the save button and
        // the checked switch use.
        SecondaryButton(
            text = stringResource(R.string.btn_txt_discard_edit_super_serie),
            color = containerColor,
            onClick = onDiscard,
        )
        Spacer(modifier.height(extraLargeSpace))
        }
        }
}
