/*
 * Provides the shared data-layer singletons: the app's preferences, the Retrofit client and
 * settings API, and the settings repositories that feature modules resolve by type.
 */
package com.proyecto.egosportcenter.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import remote.ApiClient
import remote.SettingsApi
import retrofit2.Retrofit

/** The HTTP client and the settings repositories. */
val dataModule = module {
    single { androidContext().getSharedPreferences(ApiClient.PREFERENCES, Context.MODE_PRIVATE) }
    single { ApiClient.retrofit(androidContext()) }
    single { get<Retrofit>().create(SettingsApi::class.java) }
    // Three classes share the simple name SettingsRepository, so each binding names its package to
    // keep them apart.
    single { repository.SettingsRepository(get(), get()) }
    single { settings.SettingsRepository(get()) }
    single { app.settings.SettingsRepository(get()) }
}
