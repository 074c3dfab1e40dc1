/*
 * Supplies the floodlight behavior updater through a top-level function, which Java callers reach
 * through the class named by the JvmName annotation.
 */
@file:JvmName("UpdateFloodlightBehaviorValueInteractorKt")

package com.lansalor.app.settings.floodlight.domain.interactor

import com.lansalor.app.settings.floodlight.domain.interactor.impl.UpdateFloodlightBehaviorValueInteractorImpl

fun provideUpdateFloodlightBehaviorValueInteractor(): UpdateFloodlightBehaviorValueInteractor =
   UpdateFloodlightBehaviorValueInteractorImpl()
