/*
 * Tells Dagger which implementation classes back the privacy-zone data source and repository
 * interfaces.
 */
package com.lansalor.device.zones.di.module

import com.lansalor.device.zones.data.PrivacyZonesDataSource
import com.lansalor.device.zones.data.impl.PrivacyZonesDeviceFWDataSourceImpl
import com.lansalor.device.zones.data.impl.PrivacyZonesRepositoryImpl
import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository
import dagger.Binds
import dagger.Module

@Module
internal interface RepositoryModule {

    /**
     * The implementation types must themselves be obtainable from the graph for these bindings to
     * compile.
     */
    @Binds
    fun bindPrivacyZonesFWDataSource(
        impl: PrivacyZonesDeviceFWDataSourceImpl
    ): PrivacyZonesDataSource

    @Binds
    fun bindPrivacyZonesRepository(
        impl: PrivacyZonesRepositoryImpl
    ): PrivacyZonesRepository

}
