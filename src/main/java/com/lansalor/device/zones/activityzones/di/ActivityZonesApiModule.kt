package com.lansalor.device.zones.activityzones.di

import com.lansalor.device.zones.activityzones.domain.interactors.CreateDefaultActivityZoneInteractor
import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository

/**
 * Activity Zones Module - developments can inject domain related features
 */
interface ActivityZonesApiModule {
    /*
        Public exposed repository
     */
    fun getActivityZonesRepository(): ActivityZonesRepository

    /**
     * Each call returns a new interactor instance; it holds no state, so callers need not share
     * one.
     */
    fun provideGenerateActivityZoneInteractor(): CreateDefaultActivityZoneInteractor

    /*
        Clears the cached activity zones
     */
    fun reset()
}
