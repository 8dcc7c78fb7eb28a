/*
 * Binds the booking feature in Koin: the booking API built from the shared Retrofit, its
 * repositories as singletons, and two view models.
 */
package com.proyecto.egosportcenter.di

import app.dalvotix.viewmodel.DalvoTixViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import remote.BookingApi
import repository.CentersRepository
import repository.MeasureUnitsRepository
import repository.VirtualRepository
import retrofit2.Retrofit
import viewmodel.SubscriptionsViewModel

val bookingModule = module {
    single { get<Retrofit>().create(BookingApi::class.java) }
    single { MeasureUnitsRepository(get()) }
    single { VirtualRepository(get()) }
    single { CentersRepository() }
    // The service id comes from the caller as a Koin parameter; the other arguments are resolved
    // by type.
    viewModel { (serviceId: Int) -> SubscriptionsViewModel(serviceId, get(), get()) }
    viewModel { DalvoTixViewModel(get(), get(), get(), get()) }
}
