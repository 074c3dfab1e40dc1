package com.lansalor.device.zones.activityzones.di

/*
    Activity Zones Domain Component
 */
interface ActivityZonesProvider {
    /**
     * Implementations hand out the module that owns the repository and its cache.
     */
    fun getActivityZonesModule(): ActivityZonesApiModule
}
