/*
 * Binds the rewards API from the shared Retrofit and the QR and wallet view models, whose
 * arguments Koin resolves by type.
 */
package com.proyecto.egosportcenter.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import qrviewmodel.QrViewModel
import remote.RewardsApi
import retrofit2.Retrofit
import viewmodel.WalletViewModel

val rewardsModule = module {
    single { get<Retrofit>().create(RewardsApi::class.java) }
    viewModel { QrViewModel(get(), get()) }
    viewModel { WalletViewModel(get(), get()) }
}
