package com.proyecto.egosportcenter.di

import org.koin.dsl.module

val workoutModule = module {
}
