/*
 * Returns the geo locations repository held by the app singleton's module provider; JvmName lets
 * Java call it as GeoLocationsModuleUtils.provideGeoLocationsRepository().
 */
@file:JvmName("GeoLocationsModuleUtils")

package com.lansalor.app.utils.geo

import com.lansalor.app.geo.domain.GeoLocationsRepository
import com.lansalor.app.utils.AppSingleton

fun provideGeoLocationsRepository(): GeoLocationsRepository {
    return AppSingleton.getInstance().moduleProvider.geoLocationsModule.geoLocationsRepository
}
