/*
 * Builds the program's bottom action bar as a composable lambda. Its secondary "options" label
 * opens the modal bottom sheet through showOptionsSheet. The main "finalize" button calls
 * ProgramFinishAction, which asks the view model to finish the program.
 */
package app.workout.assign

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import bottombars.TwoButtonBar

import com.proyecto.egosportcenter.R

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope

import programs.ProgramViewModel

/**
 * The returned lambda resolves its strings with stringResource, so it must be invoked inside
 * composition. The opt-in is required because ModalBottomSheetState is experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
fun ProgramActionsBar(
    buttonColor: Color,
    textColor: Color,
    scope: CoroutineScope,
    hostState: ModalBottomSheetState,
    viewModel: ProgramViewModel
): @Composable () -> Unit = {
    val txtOptions = stringResource(R.string.txt_options)
    val modifierEnd = Modifier.fillMaxWidth()

    val btnTxt = stringResource(R.string.btn_txt_finalize)
    val onClickOption = showOptionsSheet(hostState, scope)

    val onClick = ProgramFinishAction(viewModel)
    TwoButtonBar(
        modifier = modifierEnd,
        subtitle = txtOptions,
        onClickEvent = onClickOption,
        content = btnTxt,
        backgroundColor = buttonColor,
        contentColor = textColor,
        onClick = onClick
    )
}
