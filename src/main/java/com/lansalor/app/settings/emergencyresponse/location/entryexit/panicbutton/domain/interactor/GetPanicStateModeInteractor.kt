package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.provider.providePanicRepositoryProvider
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.EmergencyResponseStateRepositoryImpl
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.SmartModelGlobalFeaturesRepository
import com.lansalor.app.utils.VuezoneModel

/**
 * Each call builds a new interactor, with new SmartModelGlobalFeaturesRepository and
 * EmergencyResponseStateRepositoryImpl instances.
 */
fun provideGetPanicStateModeInteractor() = GetPanicStateModeInteractor(
    providePanicRepositoryProvider(),
    SmartModelGlobalFeaturesRepository(VuezoneModel.getArloSmart()),
    EmergencyResponseStateRepositoryImpl(provideEmergencyLocationsRepository(), provideOffersRepository()),
)
