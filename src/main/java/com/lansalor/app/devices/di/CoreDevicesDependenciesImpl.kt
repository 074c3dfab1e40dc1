/*
 * Implements the devices module's dependency interface by mapping each of its provider methods to
 * a concrete app class created with a direct constructor call. A caller that holds only a
 * CoreDevicesDependencies gets interactors without importing any app package, and it reads the
 * Context through the context property. Most implementations are built with no arguments. Two get
 * a DatabaseModelController made during the call, one of them also an HttpApi from getInstance(),
 * and one gets a device id from the caller. This class keeps no fields besides context, so no
 * state is shared between providers here and no call order is required.
 */
package com.lansalor.app.devices.di

import android.content.Context

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.devices.interactor.CallGetDeviceInteractorImpl
import com.lansalor.app.devices.interactor.DeleteUnusedDeviceCapabilitiesInteractorImpl
import com.lansalor.app.devices.interactor.DiscoverLocalVideoInteractorImpl
import com.lansalor.app.devices.interactor.FetchAutomationConfigurationInteractorImpl
import com.lansalor.app.devices.interactor.FetchCapabilitiesInteractorImpl
import com.lansalor.app.devices.interactor.FetchPermissionsInteractorImpl
import com.lansalor.app.devices.interactor.GenerateOwnedDeviceUniqueIdInteractorInteractorImpl
import com.lansalor.app.devices.interactor.GetArloMobileStatisticsInteractorImpl
import com.lansalor.app.devices.interactor.GetCurrentSSIDInteractorImpl
import com.lansalor.app.devices.interactor.GetDeviceCertificatesInteractorImpl
import com.lansalor.app.devices.interactor.GetDeviceFirmwareApiForInteractorImpl
import com.lansalor.app.devices.interactor.GetDeviceSupportInteractorImpl
import com.lansalor.app.devices.interactor.GetLocalStreamingHostnameInteractorImpl
import com.lansalor.app.devices.interactor.GetMelodyInfoItemsInteractorImpl
import com.lansalor.app.devices.interactor.GetStaticContentInteractorImpl
import com.lansalor.app.devices.interactor.GetTimeZonesInteractorImpl
import com.lansalor.app.devices.interactor.GetUserEmailInteractorImpl
import com.lansalor.app.devices.interactor.GetUserIDFromMemoryOrPreferencesInteractorImpl
import com.lansalor.app.devices.interactor.InitDeviceServiceFeaturesManagerInteractorImpl
import com.lansalor.app.devices.interactor.IsAlarmDetectionOnAndSupportedInteractorImpl
import com.lansalor.app.devices.interactor.IsAnyOfAudioDetectionEnabledForCameraInteractorImpl
import com.lansalor.app.devices.interactor.IsAppTopMostInteractorImpl
import com.lansalor.app.devices.interactor.IsCameraEligibleForLocalStreamingInteractorImpl
import com.lansalor.app.devices.interactor.IsDevBuildInteractorImpl
import com.lansalor.app.devices.interactor.IsDeviceChangedInteractorImpl
import com.lansalor.app.devices.interactor.IsDiscoveryFinishedInteractorImpl
import com.lansalor.app.devices.interactor.IsLocationsEnabledInteractorImpl
import com.lansalor.app.devices.interactor.IsSensitiveLoggingEnabledInteractorImpl
import com.lansalor.app.devices.interactor.IsTriggerDeviceEnabledInteractorImpl
import com.lansalor.app.devices.interactor.IsUrlEditableInteractorImpl
import com.lansalor.app.devices.interactor.NotificationRemovedInteractorImpl
import com.lansalor.app.devices.interactor.ReloadActivityZonesInteractorImpl
import com.lansalor.app.devices.interactor.RestoreDeviceCapabilitiesInteractorInteractorImpl
import com.lansalor.app.devices.interactor.SendEventGAInteractorImpl
import com.lansalor.app.devices.interactor.SetDevicesChangedInteractorImpl
import com.lansalor.app.devices.interactor.SetTimeZonesInteractorImpl
import com.lansalor.app.devices.interactor.StopStreamInteractorImpl
import com.lansalor.app.devices.interactor.TriggerDataModelEventInteractorImpl
import com.lansalor.app.devices.interactor.UpdateDevicesInteractorImpl
import com.lansalor.app.feature.ratls.appaccess.domain.GetCachedRatlsStatusInteractorImpl
import com.lansalor.app.library.domain.SetMetadataDaySyncForCameraInteractorImpl
import com.lansalor.app.provider.AndroidKeyStoreProviderImpl
import com.lansalor.app.settings.faces.domain.UpdateSmartFacesCacheOnSseEventInteractorImpl
import com.lansalor.app.settings.faces.domain.UpdateSmartFacesImagesOnSseEventInteractorImpl
import com.lansalor.app.utils.AppBuildConfigProviderImpl
import com.lansalor.commondi.component.app.AppBuildConfigProvider
import com.lansalor.devices.di.CoreDevicesDependencies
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
 * Binds each interface that the com.lansalor.devices module declares to an implementation from the app
 * packages, so that module depends only on the interfaces. Nothing here is cached: every provider
 * builds and returns a new object on each call, so two calls to the same method never hand back
 * the same instance, and any state an implementation keeps lasts only as long as its caller holds
 * it.
 */
class CoreDevicesDependenciesImpl(
    /**
     * The same Context given to the constructor, and the reference is held for as long as this
     * object lives. Passing an Activity here would keep that Activity reachable for the same span.
     */
    override val context: Context
) : CoreDevicesDependencies {

    /**
     * This is the only interface taken from the devices.domain.interactor package, while every
     * other interactor interface here comes from devices.interactor. Moving either package touches
     * a different import line.
     */
    override fun provideIsTriggerDeviceEnabledInteractor(): IsTriggerDeviceEnabledInteractor =
        IsTriggerDeviceEnabledInteractorImpl()

    /**
     * Both collaborators are obtained at call time, so any setup in the DatabaseModelController
     * constructor runs on every call of this provider. The HttpApi comes through getInstance(), so
     * whether separate FetchPermissionsInteractor objects share it depends on what getInstance()
     * returns, not on this class. The argument order, API first and controller second, follows the
     * FetchPermissionsInteractorImpl constructor.
     */
    override fun provideFetchPermissionsInteractor(): FetchPermissionsInteractor =
        FetchPermissionsInteractorImpl(
            HttpApi.getInstance(),
            DatabaseModelController()
        )

    /**
     * This is the only provider that takes an argument. The id, null included, reaches the
     * constructor unchanged, so the returned interactor is bound to that single device id, and
     * reloading zones for another device means calling this provider again with the new id. No
     * check happens here, so any handling of a null id is left to
     * ReloadActivityZonesInteractorImpl.
     */
    override fun provideReloadActivityZonesInteractor(deviceUniqueId: String?): ReloadActivityZonesInteractor = ReloadActivityZonesInteractorImpl(deviceUniqueId)

    override fun provideGetDeviceCertificatesInteractor(): GetDeviceCertificatesInteractor = GetDeviceCertificatesInteractorImpl()

    /**
     * This interactor gets its own DatabaseModelController, built during this call. It and a
     * FetchPermissionsInteractor from provideFetchPermissionsInteractor therefore never hold the
     * same controller object, even when both are requested back to back.
     */
    override fun provideUpdateDevicesInteractor(): UpdateDevicesInteractor = UpdateDevicesInteractorImpl(DatabaseModelController())

    /**
     * This getter and the setter below are both built with no arguments, and this class hands them
     * nothing in common. Any link between what one writes and the other reads comes from inside
     * their implementations.
     */
    override fun provideIsDeviceChangedInteractor(): IsDeviceChangedInteractor = IsDeviceChangedInteractorImpl()

    override fun provideSetDevicesChangedInteractor(): SetDevicesChangedInteractor = SetDevicesChangedInteractorImpl()

    override fun provideTriggerDataModelEventInteractor(): TriggerDataModelEventInteractor = TriggerDataModelEventInteractorImpl()

    override fun provideCallGetDeviceInteractor(): CallGetDeviceInteractor = CallGetDeviceInteractorImpl()

    override fun provideIsLocationsEnabledInteractor(): IsLocationsEnabledInteractor = IsLocationsEnabledInteractorImpl()

    override fun provideIsUrlEditableInteractor(): IsUrlEditableInteractor = IsUrlEditableInteractorImpl()

    override fun provideGetArloMobileStatisticsInteractor(): GetArloMobileStatisticsInteractor = GetArloMobileStatisticsInteractorImpl()

    /**
     * The method name repeats the Interactor suffix because the interface and Impl names do. An
     * override must match the name declared in CoreDevicesDependencies exactly, so renaming it
     * here alone stops the class from compiling.
     */
    override fun provideGenerateOwnedDeviceUniqueIdInteractorInteractor(): GenerateOwnedDeviceUniqueIdInteractorInteractor = GenerateOwnedDeviceUniqueIdInteractorInteractorImpl()

    /**
     * Here the method name ends in InteractorInteractor but the return type does not. The name is
     * fixed by the interface declaration, while Kotlin lets the return type be the declared type
     * or a subtype of it.
     */
    override fun provideInitDeviceServiceFeaturesManagerInteractorInteractor(): InitDeviceServiceFeaturesManagerInteractor = InitDeviceServiceFeaturesManagerInteractorImpl()

    /**
     * The implementation lives in the app's library.domain package while the interface is in
     * com.lansalor.devices.interactor. This class is the only place the two are tied together.
     */
    override fun provideSetMetadataDaySyncForCameraInteractor(): SetMetadataDaySyncForCameraInteractor = SetMetadataDaySyncForCameraInteractorImpl()

    /**
     * This one returns a provider from devices.provider rather than an interactor. It is built
     * with no arguments, so it receives nothing from this class, including the Context held in the
     * context property.
     */
    override fun provideAndroidKeyStoreProvider(): AndroidKeyStoreProvider = AndroidKeyStoreProviderImpl()

    override fun provideGetUserEmailInteractor(): GetUserEmailInteractor = GetUserEmailInteractorImpl()

    /**
     * The implementation comes from the feature.ratls package rather than devices.interactor.
     * Callers depend only on the interface in com.lansalor.devices.interactor, so moving the
     * implementation only changes the import here.
     */
    override fun provideGetCachedRatlsStatusInteractor(): GetCachedRatlsStatusInteractor = GetCachedRatlsStatusInteractorImpl()

    /**
     * The fetch, restore and delete-unused capability interactors are three independent objects.
     * This class puts no order on fetching, restoring and deleting, so any required sequence is up
     * to the code that calls them.
     */
    override fun provideFetchCapabilitiesInteractor(): FetchCapabilitiesInteractor = FetchCapabilitiesInteractorImpl()

    override fun provideRestoreDeviceCapabilitiesInteractorInteractor(): RestoreDeviceCapabilitiesInteractorInteractor = RestoreDeviceCapabilitiesInteractorInteractorImpl()

    override fun provideDeleteUnusedDeviceCapabilitiesInteractor(): DeleteUnusedDeviceCapabilitiesInteractor = DeleteUnusedDeviceCapabilitiesInteractorImpl()

    override fun provideGetMelodyInfoItemsInteractor(): GetMelodyInfoItemsInteractor = GetMelodyInfoItemsInteractorImpl()

    override fun provideSendEventGAInteractor(): SendEventGAInteractor = SendEventGAInteractorImpl()

    /**
     * The two smart faces handlers come from the app's settings.faces.domain package and are
     * created separately. A caller that wants both the cache and the images updated on an event
     * must obtain and invoke both objects.
     */
    override fun provideUpdateSmartFacesCacheOnSseEventInteractor(): UpdateSmartFacesCacheOnSseEventInteractor = UpdateSmartFacesCacheOnSseEventInteractorImpl()

    override fun provideUpdateSmartFacesImagesOnSseEventInteractor(): UpdateSmartFacesImagesOnSseEventInteractor = UpdateSmartFacesImagesOnSseEventInteractorImpl()

    override fun provideFetchAutomationConfigurationInteractor(): FetchAutomationConfigurationInteractor = FetchAutomationConfigurationInteractorImpl()

    override fun provideIsAlarmDetectionOnAndSupportedInteractor(): IsAlarmDetectionOnAndSupportedInteractor = IsAlarmDetectionOnAndSupportedInteractorImpl()

    override fun provideIsAnyOfAudioDetectionEnabledForCameraInteractor(): IsAnyOfAudioDetectionEnabledForCameraInteractor = IsAnyOfAudioDetectionEnabledForCameraInteractorImpl()

    /**
     * This is built with no arguments, so no Context from this class reaches it.
     */
    override fun provideGetCurrentSSIDInteractor(): GetCurrentSSIDInteractor = GetCurrentSSIDInteractorImpl()

    override fun provideGetUserIDFromMemoryOrPreferencesInteractor(): GetUserIDFromMemoryOrPreferencesInteractor = GetUserIDFromMemoryOrPreferencesInteractorImpl()

    override fun provideIsSensitiveLoggingEnabledInteractor(): IsSensitiveLoggingEnabledInteractor = IsSensitiveLoggingEnabledInteractorImpl()

    override fun provideIsDevBuildInteractor(): IsDevBuildInteractor = IsDevBuildInteractorImpl()

    /**
     * Like the other yes-or-no checks here, it is built with no arguments. This class caches no
     * answer, so each returned object is independent of earlier ones.
     */
    override fun provideIsAppTopMostInteractor(): IsAppTopMostInteractor = IsAppTopMostInteractorImpl()

    override fun provideGetDeviceFirmwareApiForInteractor(): GetDeviceFirmwareApiForInteractor =
        GetDeviceFirmwareApiForInteractorImpl()

    /**
     * No other provider gets a reference to this interactor. A caller that starts streaming
     * through one object and stops it through this one connects them itself.
     */
    override fun provideStopStreamInteractor(): StopStreamInteractor = StopStreamInteractorImpl()

    /**
     * Local discovery, the discovery-finished check, the streaming hostname lookup and camera
     * eligibility are four separate providers. None of them receives another's instance here, so a
     * flow that combines them passes results between them in the calling code.
     */
    override fun provideDiscoverLocalVideoInteractor(): DiscoverLocalVideoInteractor = DiscoverLocalVideoInteractorImpl()

    /**
     * The setter and the getter for time zones get no shared object from this class. Whether a
     * value set through one is visible through the other depends on their own implementations.
     */
    override fun provideSetTimeZonesInteractor(): SetTimeZonesInteractor = SetTimeZonesInteractorImpl()

    override fun provideGetTimeZonesInteractor(): GetTimeZonesInteractor = GetTimeZonesInteractorImpl()

    override fun provideGetStaticContentInteractor(): GetStaticContentInteractor = GetStaticContentInteractorImpl()

    override fun provideNotificationRemovedInteractor(): NotificationRemovedInteractor = NotificationRemovedInteractorImpl()

    /**
     * Unlike the rest, this interface comes from com.lansalor.commondi rather than com.lansalor.devices.
     * Changes to its contract therefore reach beyond the devices module.
     */
    override fun provideAppBuildConfigProvider(): AppBuildConfigProvider = AppBuildConfigProviderImpl()

    /**
     * The expression spans two lines only for length. It still builds the object with no
     * arguments, the same as the single-line providers.
     */
    override fun provideGetLocalStreamingHostnameInteractor(): GetLocalStreamingHostnameInteractor =
        GetLocalStreamingHostnameInteractorImpl()

    override fun provideIsDiscoveryFinishedInteractor(): IsDiscoveryFinishedInteractor = IsDiscoveryFinishedInteractorImpl()

    /**
     * The eligibility check is created without a hostname or discovery interactor. The caller
     * supplies whatever it needs through that interface's own methods.
     */
    override fun provideIsCameraEligibleForLocalStreamingInteractor(): IsCameraEligibleForLocalStreamingInteractor =
        IsCameraEligibleForLocalStreamingInteractorImpl()

    /**
     * This name lacks the Interactor suffix that the other methods carry. The name is declared in
     * CoreDevicesDependencies, so callers must use it as it stands, and changing it means changing
     * the interface and this override together.
     */
    override fun provideGetDeviceSupport(): GetDeviceSupportInteractor = GetDeviceSupportInteractorImpl()
}
