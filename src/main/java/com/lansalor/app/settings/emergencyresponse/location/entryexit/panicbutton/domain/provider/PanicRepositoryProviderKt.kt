/*
 * Builds the default PanicRepositoryProvider, backed by the shared RoutinesModule.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider

import com.lansalor.routines.data.RoutinesModule

fun providePanicRepositoryProvider(): PanicRepositoryProvider = RoutinesPanicRepositoryProvider(RoutinesModule)
