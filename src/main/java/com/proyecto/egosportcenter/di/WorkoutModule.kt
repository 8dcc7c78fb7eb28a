/*
 * Binds the workout feature in Koin: the workout API, a state holder, and four view models keyed
 * by ids that callers pass as Koin parameters.
 */
package com.proyecto.egosportcenter.di

import app.workout.viewmodel.SeeWorkoutViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import programdetail.ProgramDetailViewModel
import programs.ProgramViewModel
import remote.WorkoutApi
import retrofit2.Retrofit
import state.WorkoutStateHolder
import workout.WorkoutDetailViewModel

val workoutModule = module {
    single { get<Retrofit>().create(WorkoutApi::class.java) }
    // A factory, so each injection gets a new state holder rather than a shared one.
    factory { WorkoutStateHolder(get(), androidContext()) }
    viewModel { (id: String, assigned: Boolean) -> ProgramDetailViewModel(id, assigned, get(), get()) }
    viewModel { (programId: String) -> ProgramViewModel(programId, get()) }
    viewModel { (templateId: String) -> SeeWorkoutViewModel(templateId, get(), get()) }
    viewModel { (workoutId: String) -> WorkoutDetailViewModel(workoutId, get(), get()) }
}
