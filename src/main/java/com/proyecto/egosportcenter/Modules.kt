package com.proyecto.egosportcenter

import com.proyecto.egosportcenter.di.bookingModule
import com.proyecto.egosportcenter.di.calendarModule
import com.proyecto.egosportcenter.di.dataModule
import com.proyecto.egosportcenter.di.loginModule
import com.proyecto.egosportcenter.di.rewardsModule
import com.proyecto.egosportcenter.di.workoutModule
import org.koin.core.module.Module

/** Every Koin module of the app. */
val appModules: List<Module> = listOf(dataModule, loginModule, workoutModule, calendarModule, rewardsModule, bookingModule)
