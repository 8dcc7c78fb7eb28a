package com.proyecto.egosportcenter

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: starts Koin with the app's modules.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Robolectric creates a new application for each test in the same process
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModules)
        }
    }
}
