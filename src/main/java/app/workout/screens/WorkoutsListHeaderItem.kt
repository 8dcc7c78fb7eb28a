package app.workout.screens

import com.proyecto.egosportcenter.R
import components.ScreenTitle
import components.ScreenTitleItem

class WorkoutsListHeaderItem(
    val isWorkoutsList: Boolean,
    val onClick: () -> Unit,
) : (x.f_2, l0.g_2, Int) -> Unit {
    
    override fun invoke(
        p1: x.f_2,
        p2: l0.g_2,
        p3: Int,
    ) {
        // Returns after p2.x() only when p3 masked with 0x51 is exactly 16 and p2.r() is true.
        if (p3 and 0x51 == 16 && p2.r()) {
            p2.x()
            return
        }
        // isWorkoutsList picks between the two title texts, and onClick is passed to
        // ScreenTitleItem unchanged.
        val name = androidx.compose.ui.platform.k1_2.b0(
            if (isWorkoutsList) R.string.txt_workouts_list else R.string.txt_my_workouts,
            p2,
        )
        val textColor = la.a_2.m(R.color.white, p2)
        ScreenTitle.render(
            ScreenTitleItem(
                name,
                true,
                onClick,
                false,
                null,
                b1.w_2(textColor),
                null,
                null,
                216,
            ),
            0f,
            null,
            p2,
            56,
            4,
        )
    }

}
