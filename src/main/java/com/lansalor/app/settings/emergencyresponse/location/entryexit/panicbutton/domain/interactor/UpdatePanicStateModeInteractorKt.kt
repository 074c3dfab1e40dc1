/*
 * Builds the interactor so that it fetches each location's panic repository from RoutinesModule.
 */
@file:JvmName("UpdatePanicStateModeInteractorKt")

package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.routines.data.RoutinesModule

fun provideUpdatePanicStateModeInteractor(): UpdatePanicStateModeInteractor =
    UpdatePanicStateModeInteractor(RoutinesModule::getPanicRepository)
