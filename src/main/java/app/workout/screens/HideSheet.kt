/*
 * Hides a modal bottom sheet; because it suspends, callers must run it inside a coroutine.
 */
package app.workout.screens

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideSheet(state: ModalBottomSheetState) {
    state.hide()
}
