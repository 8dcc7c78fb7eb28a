package app.workout.screens

import com.zalnerix.common.entities.api.workout.exercisesbank.ExerciseBankItem

/**
 * Envía a [onResult] el estado marcado junto con [item].
 */
class ExerciseBankItemCallback(
    val onResult: (Pair<Boolean, ExerciseBankItem>) -> Unit,
    val item: ExerciseBankItem,
) : (Boolean) -> Unit {
    /**
     * item is fixed at construction, and only the checked flag changes between calls.
     */
    override fun invoke(isChecked: Boolean) {
        onResult(Pair(first = isChecked, second = item))
    }
}
