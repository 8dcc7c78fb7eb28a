package com.proyecto.egosportcenter

import org.koin.core.module.Module

/** Every Koin module of the app, in the order they are loaded. */
val appModules: List<Module> = listOf()
