/*
 * Binds the calendar feature in Koin: one calendar API, two repositories over it as singletons,
 * and two view models resolved by type.
 */
package com.proyecto.egosportcenter.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import remote.CalendarApi
import repository.CalendarRepository
import repository.ObservationsRepository
import retrofit2.Retrofit
import training.calendar.viewmodel.CalendarViewModel
import training.calendar.viewmodel.RegisterActivityInCalendarViewModel

val calendarModule = module {
    // Needs the Retrofit single from dataModule, so both modules must be loaded together.
    single { get<Retrofit>().create(CalendarApi::class.java) }
    single { CalendarRepository(get()) }
    single { ObservationsRepository(get()) }
    viewModel { CalendarViewModel(get(), get()) }
    viewModel { RegisterActivityInCalendarViewModel(get()) }
}
