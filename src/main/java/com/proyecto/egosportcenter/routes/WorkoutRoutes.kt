/*
 * Adds the workout screens to the navigation graph and links them. A program opens its workouts, a
 * workout opens an exercise's detail, and the exercise screens open the exercise history. Values
 * pass between routes as String arguments through open, and an exercise travels as Gson JSON that
 * exercise parses back. Flags such as isAssigned hold either the string "true" or something else.
 */
package com.proyecto.egosportcenter.routes

import android.os.Bundle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.workout.assign.WorkoutProgramScreen
import app.workout.screens.SeeWorkoutScreen
import app.workout.ui.ExerciseDetailScreen
import app.workout.ui.WorkoutDetailScreen
import com.google.gson.Gson
import com.proyecto.egosportcenter.R
import com.proyecto.egosportcenter.arg
import com.proyecto.egosportcenter.open
import com.proyecto.egosportcenter.back
import components.IconTextBarWithWaveAndBackButton
import components.TopBarData
import model.ExerciseUi

/** The argument "exercise": an [ExerciseUi] as JSON. */
private fun NavBackStackEntry.exercise(extras: Bundle) = Gson().fromJson(arg("exercise", extras), ExerciseUi::class.java)

fun NavGraphBuilder.workoutRoutes(navController: NavHostController, extras: Bundle) {
    // One callback, shared by the see-workout and exercise-detail screens, opens an exercise's
    // history with its id and name.
    val toHistory = { id: String, name: String -> navController.open("exercise_history", "exerciseId" to id, "exerciseName" to name) }
    // isAssigned and showDelete are true only for the exact string "true". An assigned program
    // opens as a new program_detail entry with both flags set, on top of the current one.
    composable("program_detail") { entry ->
        WorkoutProgramScreen(
            idProgram = entry.arg("idProgram", extras).orEmpty(),
            isAssigned = entry.arg("isAssigned", extras) == "true",
            showDelete = entry.arg("showDelete", extras) == "true",
            onBackPressed = back(navController),
            onClickEvent = { _, _ -> }, // a program day has no screen of its own
            onClickInWorkout = { workout, _ -> navController.open("workout_detail", "workoutId" to workout.workoutId) },
            onAssignedProgramScreen = { id ->
                navController.open("program_detail", "idProgram" to id, "isAssigned" to "true", "showDelete" to "true")
            },
        )
    }
    composable("see_workout") { entry ->
        SeeWorkoutScreen(
            onBackClick = back(navController),
            onClickNavToHistorical = toHistory,
            workoutTemplateId = entry.arg("workoutTemplateId", extras).orEmpty(),
            exerciseUi = entry.exercise(extras),
            onActionAssignedWorkoutSuccess = { id -> navController.open("workout_detail", "workoutId" to id) },
        )
    }
    // The exercise is serialised to JSON here and read back by exercise in exercise_detail, so
    // ExerciseUi must round-trip through Gson.
    composable("workout_detail") { entry ->
        WorkoutDetailScreen(
            workoutId = entry.arg("workoutId", extras).orEmpty(),
            onBackClick = back(navController),
            onClickDetails = { navController.open("exercise_detail", "exercise" to Gson().toJson(it)) },
        )
    }
    // If the exercise argument is missing, Gson's fromJson of a null string gives null, and
    // ExerciseDetailScreen receives that null.
    composable("exercise_detail") { entry ->
        ExerciseDetailScreen(onBackClick = back(navController), exerciseUi = entry.exercise(extras), onClickNavToHistorical = toHistory)
    }
    // The exercise history has no screen in the code yet: only its title.
    composable("exercise_history") { entry ->
        val title = stringResource(R.string.txt_exercise_history, entry.arg("exerciseName", extras).orEmpty())
        IconTextBarWithWaveAndBackButton(TopBarData(title, true, back(navController), Color.White))
    }
}
