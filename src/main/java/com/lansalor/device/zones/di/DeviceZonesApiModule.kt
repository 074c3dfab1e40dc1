package com.lansalor.device.zones.di

import androidx.annotation.VisibleForTesting
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper
import com.lansalor.device.zones.domain.interactors.CreateDefaultActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.CreateDefaultPrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.DeleteAllActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.DeleteAllDeviceZonesInteractor
import com.lansalor.device.zones.domain.interactors.DeleteAllPrivacyZonesInteractor
import com.lansalor.device.zones.domain.interactors.DeletePrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.GenerateNewActivityZoneColorInteractor
import com.lansalor.device.zones.domain.interactors.GenerateNewZoneNameInteractor
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.GetCloudActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.GetPrivacyZonesInteractor
import com.lansalor.device.zones.domain.interactors.HasDeviceActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.HasDevicePrivacyZoneInteractor
import com.lansalor.device.zones.domain.interactors.Is8PointZonesSupportedInteractor
import com.lansalor.device.zones.domain.interactors.IsWrongChangerForActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.SaveActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.SavePrivacyZonesInteractor
import com.lansalor.device.zones.domain.repository.ActivityZonesRepository

/**
 * Interface for building `DeviceZones` module dependencies.
 *
 *
 * Provides all DeviceZones module related Actions and Repositories.
 */
@Deprecated("Use [DeviceZonesApiComponent]")
interface DeviceZonesApiModule {

    /**
     * Provides activity zones repository.
     */
    val activityZonesRepository: ActivityZonesRepository

    /**
     * Provides interactor to generate activity zone with default initial coordinates.
     */
    @VisibleForTesting
    fun provideGenerateActivityZoneInteractor(): CreateDefaultActivityZoneInteractor

    /**
     * Provides [CreateDefaultPrivacyZoneInteractor] interactor.
     */
    @VisibleForTesting
    fun provideCreateDefaultPrivacyZoneInteractor(): CreateDefaultPrivacyZoneInteractor

    /**
     * Provides interactor to generate new activity zone name out of existing ones.
     */
    fun provideGenerateNewZoneNameInteractor(): GenerateNewZoneNameInteractor

    /**
     * Provides interactor to generate new activity zone color depending on existing ones.
     */
    fun provideGenerateNewActivityZoneColorInteractor(): GenerateNewActivityZoneColorInteractor

    /**
     * Provides activity zones interactor.
     */
    fun provideGetActivityZonesInteractor(): GetActivityZonesInteractor

    /**
     * Provides save activity zones interactor.
     */
    fun provideSaveActivityZonesInteractor(): SaveActivityZonesInteractor

    /**
     * Provides interactor class to save [PrivacyZone] instances.
     */
    fun provideSavePrivacyZonesInteractor(): SavePrivacyZonesInteractor

    /**
     * Provides interactor to check is 8 point activity zones supported by device.
     */
    @VisibleForTesting
    fun provideIs8PointZonesSupportedInteractor(): Is8PointZonesSupportedInteractor

    /**
     * Provides interactor to check is device is not supported zone and not supported 8 point zone.
     */
    @VisibleForTesting
    fun provideIsWrongChangerForActivityZonesInteractor(): IsWrongChangerForActivityZonesInteractor

    /**
     * Provides interactor to get activity zones which are stored in cloud.
     */
    fun provideGetCloudActivityZonesInteractor(cameraUniqueId: String): GetCloudActivityZonesInteractor

    /**
     * Provides interactor class to get privacy zones for device.
     */
    fun provideGetPrivacyZonesInteractor(): GetPrivacyZonesInteractor

    /**
     * Provides interactor class to delete privacy zones.
     */
    fun provideDeletePrivacyZoneInteractor(): DeletePrivacyZoneInteractor

    /**
     * Provides interactor class to delete all privacy zones for device.
     */
    @VisibleForTesting
    fun provideDeleteAllPrivacyZonesInteractor(): DeleteAllPrivacyZonesInteractor

    /**
     * Provides interactor class to delete all device activity zones.
     */
    @VisibleForTesting
    fun provideDeleteAllActivityZonesInteractor(): DeleteAllActivityZonesInteractor

    /**
     * Provides interactor class to delete all device zones for device.
     */
    fun provideDeleteAllDeviceZonesInteractor(): DeleteAllDeviceZonesInteractor

    /**
     * Provides [HasDeviceActivityZoneInteractor] interactor.
     */
    @VisibleForTesting
    fun provideHasDeviceActivityZoneInteractor(): HasDeviceActivityZoneInteractor

    /**
     * Provides [HasDevicePrivacyZoneInteractor] interactor.
     */
    @VisibleForTesting
    fun provideHasDevicePrivacyZoneInteractor(): HasDevicePrivacyZoneInteractor

    /**
     * Provides two way mapper between [ActivityZone] and JSON representation.
     */
    @VisibleForTesting
    fun provideActivityZoneMapper(): ActivityZoneMapper

    /**
     * Resets the activity zones repository.
     */
    @VisibleForTesting
    fun reset()
}
