/*
 * Declares in one interface everything the devices code obtains from outside itself: an Android
 * Context plus one provide method per collaborator, nearly all of them interactors, so that code
 * asks for an object instead of constructing it. The interface keeps no state and sets no order of
 * calls; an implementing class decides what each method returns. Only
 * provideReloadActivityZonesInteractor takes an argument, a nullable device unique id, so that
 * interactor can differ per request while every other provider is called with no input.
 */
package com.lansalor.devices.di

import android.content.Context

import com.lansalor.commondi.component.app.AppBuildConfigProvider
import com.lansalor.devices.domain.interactor.IsTriggerDeviceEnabledInteractor
import com.lansalor.devices.interactor.CallGetDeviceInteractor
import com.lansalor.devices.interactor.DeleteUnusedDeviceCapabilitiesInteractor
import com.lansalor.devices.interactor.DiscoverLocalVideoInteractor
import com.lansalor.devices.interactor.FetchAutomationConfigurationInteractor
import com.lansalor.devices.interactor.FetchCapabilitiesInteractor
import com.lansalor.devices.interactor.FetchPermissionsInteractor
import com.lansalor.devices.interactor.GenerateOwnedDeviceUniqueIdInteractorInteractor
import com.lansalor.devices.interactor.GetArloMobileStatisticsInteractor
import com.lansalor.devices.interactor.GetCachedRatlsStatusInteractor
import com.lansalor.devices.interactor.GetCurrentSSIDInteractor
import com.lansalor.devices.interactor.GetDeviceCertificatesInteractor
import com.lansalor.devices.interactor.GetDeviceFirmwareApiForInteractor
import com.lansalor.devices.interactor.GetDeviceSupportInteractor
import com.lansalor.devices.interactor.GetLocalStreamingHostnameInteractor
import com.lansalor.devices.interactor.GetMelodyInfoItemsInteractor
import com.lansalor.devices.interactor.GetStaticContentInteractor
import com.lansalor.devices.interactor.GetTimeZonesInteractor
import com.lansalor.devices.interactor.GetUserEmailInteractor
import com.lansalor.devices.interactor.GetUserIDFromMemoryOrPreferencesInteractor
import com.lansalor.devices.interactor.InitDeviceServiceFeaturesManagerInteractor
import com.lansalor.devices.interactor.IsAlarmDetectionOnAndSupportedInteractor
import com.lansalor.devices.interactor.IsAnyOfAudioDetectionEnabledForCameraInteractor
import com.lansalor.devices.interactor.IsAppTopMostInteractor
import com.lansalor.devices.interactor.IsCameraEligibleForLocalStreamingInteractor
import com.lansalor.devices.interactor.IsDevBuildInteractor
import com.lansalor.devices.interactor.IsDeviceChangedInteractor
import com.lansalor.devices.interactor.IsDiscoveryFinishedInteractor
import com.lansalor.devices.interactor.IsLocationsEnabledInteractor
import com.lansalor.devices.interactor.IsSensitiveLoggingEnabledInteractor
import com.lansalor.devices.interactor.IsUrlEditableInteractor
import com.lansalor.devices.interactor.NotificationRemovedInteractor
import com.lansalor.devices.interactor.ReloadActivityZonesInteractor
import com.lansalor.devices.interactor.RestoreDeviceCapabilitiesInteractorInteractor
import com.lansalor.devices.interactor.SendEventGAInteractor
import com.lansalor.devices.interactor.SetDevicesChangedInteractor
import com.lansalor.devices.interactor.SetMetadataDaySyncForCameraInteractor
import com.lansalor.devices.interactor.SetTimeZonesInteractor
import com.lansalor.devices.interactor.StopStreamInteractor
import com.lansalor.devices.interactor.TriggerDataModelEventInteractor
import com.lansalor.devices.interactor.UpdateDevicesInteractor
import com.lansalor.devices.interactor.UpdateSmartFacesCacheOnSseEventInteractor
import com.lansalor.devices.interactor.UpdateSmartFacesImagesOnSseEventInteractor
import com.lansalor.devices.provider.AndroidKeyStoreProvider

/**
 * There are no default bodies here, so an implementation must supply every member, and adding a
 * member forces every implementation to change as well.
 */
interface CoreDevicesDependencies {

    /**
     * Exposed as a property, so an implementation may back it with a stored value or a getter;
     * nothing here says which kind of Context it is, so code that needs a long-lived one should
     * not assume it.
     */
    val context: Context

    /**
     * One of the two dependencies typed as providers rather than interactors, together with the
     * key store provider below.
     */
    fun provideAppBuildConfigProvider(): AppBuildConfigProvider

    /**
     * Key store access comes through this method instead of being created in place, so the
     * implementer decides which instance is handed out.
     */
    fun provideAndroidKeyStoreProvider(): AndroidKeyStoreProvider

    /**
     * From here on each method returns one interactor type and takes no input; the interface does
     * not say whether repeated calls give the same instance or a new one, so callers should rely
     * on neither.
     */
    fun provideStopStreamInteractor(): StopStreamInteractor

    fun provideIsSensitiveLoggingEnabledInteractor(): IsSensitiveLoggingEnabledInteractor

    fun provideIsDevBuildInteractor(): IsDevBuildInteractor

    fun provideIsUrlEditableInteractor(): IsUrlEditableInteractor

    fun provideFetchCapabilitiesInteractor(): FetchCapabilitiesInteractor

    fun provideFetchAutomationConfigurationInteractor(): FetchAutomationConfigurationInteractor

    fun provideSetDevicesChangedInteractor(): SetDevicesChangedInteractor

    fun provideNotificationRemovedInteractor(): NotificationRemovedInteractor

    fun provideTriggerDataModelEventInteractor(): TriggerDataModelEventInteractor

    fun provideGetUserIDFromMemoryOrPreferencesInteractor(): GetUserIDFromMemoryOrPreferencesInteractor

    fun provideGetUserEmailInteractor(): GetUserEmailInteractor

    fun provideDeleteUnusedDeviceCapabilitiesInteractor(): DeleteUnusedDeviceCapabilitiesInteractor

    fun provideRestoreDeviceCapabilitiesInteractorInteractor(): RestoreDeviceCapabilitiesInteractorInteractor

    fun provideUpdateDevicesInteractor(): UpdateDevicesInteractor

    fun provideSendEventGAInteractor(): SendEventGAInteractor

    fun provideInitDeviceServiceFeaturesManagerInteractorInteractor(): InitDeviceServiceFeaturesManagerInteractor
    fun provideGetLocalStreamingHostnameInteractor(): GetLocalStreamingHostnameInteractor
    fun provideGetMelodyInfoItemsInteractor(): GetMelodyInfoItemsInteractor
    fun provideFetchPermissionsInteractor(): FetchPermissionsInteractor
    fun provideGetCurrentSSIDInteractor(): GetCurrentSSIDInteractor
    fun provideIsAppTopMostInteractor(): IsAppTopMostInteractor
    fun provideIsLocationsEnabledInteractor(): IsLocationsEnabledInteractor
    fun provideIsDeviceChangedInteractor(): IsDeviceChangedInteractor
    fun provideGetDeviceFirmwareApiForInteractor(): GetDeviceFirmwareApiForInteractor
    fun provideIsAnyOfAudioDetectionEnabledForCameraInteractor(): IsAnyOfAudioDetectionEnabledForCameraInteractor
    fun provideGetTimeZonesInteractor(): GetTimeZonesInteractor
    fun provideIsDiscoveryFinishedInteractor(): IsDiscoveryFinishedInteractor
    fun provideUpdateSmartFacesCacheOnSseEventInteractor(): UpdateSmartFacesCacheOnSseEventInteractor
    fun provideSetMetadataDaySyncForCameraInteractor(): SetMetadataDaySyncForCameraInteractor
    fun provideGetArloMobileStatisticsInteractor(): GetArloMobileStatisticsInteractor
    /**
     * This return type comes from the domain.interactor package and is itself an interface,
     * declared at the end of this document, so the implementer of this method chooses which
     * implementation callers receive.
     */
    fun provideIsTriggerDeviceEnabledInteractor(): IsTriggerDeviceEnabledInteractor
    fun provideSetTimeZonesInteractor(): SetTimeZonesInteractor
    fun provideUpdateSmartFacesImagesOnSseEventInteractor(): UpdateSmartFacesImagesOnSseEventInteractor
    fun provideDiscoverLocalVideoInteractor(): DiscoverLocalVideoInteractor
    fun provideGetDeviceCertificatesInteractor(): GetDeviceCertificatesInteractor
    fun provideGetCachedRatlsStatusInteractor(): GetCachedRatlsStatusInteractor
    fun provideIsCameraEligibleForLocalStreamingInteractor(): IsCameraEligibleForLocalStreamingInteractor
    fun provideGetDeviceSupport(): GetDeviceSupportInteractor
    fun provideGetStaticContentInteractor(): GetStaticContentInteractor
    fun provideGenerateOwnedDeviceUniqueIdInteractorInteractor(): GenerateOwnedDeviceUniqueIdInteractorInteractor
    /**
     * The device unique id is given when the interactor is obtained rather than when it is
     * invoked, and the nullable type lets callers pass null; what null leads to is up to the
     * implementation.
     */
    fun provideReloadActivityZonesInteractor(deviceUniqueId: String?): ReloadActivityZonesInteractor
    fun provideIsAlarmDetectionOnAndSupportedInteractor(): IsAlarmDetectionOnAndSupportedInteractor
    fun provideCallGetDeviceInteractor(): CallGetDeviceInteractor
}
