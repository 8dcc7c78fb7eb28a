package app.workout.screens

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Bloque de corrutina que suspende hasta que termina la llamada hide() de [listState].
 */
@OptIn(ExperimentalMaterialApi::class)
fun hideSheetBlock(
    listState: ModalBottomSheetState
): suspend CoroutineScope.() -> Unit = {
    listState.hide()
}
