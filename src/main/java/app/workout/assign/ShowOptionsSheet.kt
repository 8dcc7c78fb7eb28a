/*
 * Returns a click handler that opens the modal bottom sheet. Because show() suspends, it is
 * launched in the supplied coroutine scope.
 */
package app.workout.assign

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
fun showOptionsSheet(
    hostState: ModalBottomSheetState,
    scope: CoroutineScope
): () -> Unit = {
    scope.launch { hostState.show() }
}
