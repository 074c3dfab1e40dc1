/*
 * Wires the routines feature to the app. initializeRoutinesModule passes RoutinesModule.init the
 * app object and providers for user data, network configuration, devices, subscriptions, routers,
 * offline hubs, device state, geofences, education banners and audio tracks. Most are Kotlin lazy
 * values, built on the first .value read and then reused. The per-location providers are plain
 * functions that build a new object on every call with the given location id.
 */
package com.lansalor.app.routines

import com.lansalor.app.geo.domain.GetTrackedGeoLocationsInteractor
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.audio.AudioTrackDeviceIdFilter
import com.lansalor.app.routines.audio.AudioTrackSettingsMapper
import com.lansalor.app.routines.audio.AudioTrackTypeMapper
import com.lansalor.app.routines.audio.GetAvailableAudioTracksInteractorImpl
import com.lansalor.app.routines.data.EducationBannerProviderImpl
import com.lansalor.app.routines.data.GeofencesChangeNotifierImpl
import com.lansalor.app.routines.data.GetOfflineDevicesInteractorFactoryImpl
import com.lansalor.app.routines.data.OfflineSecurityHubsProviderImpl
import com.lansalor.app.routines.data.SubscriptionProviderImpl
import com.lansalor.app.routines.data.UserDataProviderImpl
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl
import com.lansalor.app.routines.domain.devices.DevicesProviderImpl
import com.lansalor.app.routines.domain.location.LocationsDataSourceImpl
import com.lansalor.app.routines.factory.EmergencySettingsRouterFactoryImpl
import com.lansalor.app.routines.factory.SubscriptionFlowRouterFactoryImpl
import com.lansalor.app.routines.interactors.GetCurrentLocationUserRoleInteractorImpl
import com.lansalor.app.routines.interactors.GetDeviceStateInteractorImpl
import com.lansalor.app.routines.interactors.GetPanicFeatureAvailabilityInteractorImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.geo.provideGeoLocationsRepository
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.routines.data.RoutinesModule

/**
 * Hands RoutinesModule the app's implementations. Each one is built on first use, so nothing here
 * reads a module of the app before a screen asks for it.
 */
fun initializeRoutinesModule(app: AppSingleton) {
    // Kept in a local so one lazy is both passed to init and read inside the subscription provider
    // and emergency settings router factory lazies. Whichever is read first builds it, and all
    // three then share the same instance.
    val locationsDataSource = lazy { LocationsDataSourceImpl(app.moduleProvider, DeviceUtils::getInstance) }
    // Arguments are positional, so their order must match RoutinesModule.init's parameters. The
    // lambdas that take a locationId cache nothing, and the network configuration lambda reads the
    // http module on each call.
    RoutinesModule.init(
        app,
        locationsDataSource,
        lazy { UserDataProviderImpl(CommonAccountManager.getInstance()) },
        { app.moduleProvider.httpModule.baseNetworkClientConfiguration },
        { locationId -> DevicesProviderImpl(locationId, DeviceUtils::getInstance, provideUserLocationsRepository()) },
        lazy { DeviceCapabilitiesProviderImpl(DeviceUtils::getInstance) },
        lazy { SubscriptionProviderImpl(locationsDataSource.value) },
        lazy { SubscriptionFlowRouterFactoryImpl() },
        lazy { EmergencySettingsRouterFactoryImpl(locationsDataSource.value) },
        { locationId ->
            OfflineSecurityHubsProviderImpl(
                locationId,
                provideUserLocationsRepository(),
                DeviceUtils::getInstance,
                DeviceNotificationManager
            )
        },
        lazy {
            // Unlike the offline hubs provider above, this factory takes no location id and is
            // built once, on its first read.
            GetOfflineDevicesInteractorFactoryImpl(
                provideUserLocationsRepository(),
                DeviceUtils::getInstance,
                DeviceNotificationManager
            )
        },
        lazy { GetCurrentLocationUserRoleInteractorImpl(DeviceUtils::getInstance) },
        lazy { GetPanicFeatureAvailabilityInteractorImpl() },
        lazy { GetDeviceStateInteractorImpl(DeviceNotificationManager, DeviceUtils::getInstance) },
        lazy {
            // The geo location manager is passed as a function, so the notifier reads it from app
            // each time it calls it rather than when it is constructed.
            GeofencesChangeNotifierImpl(
                { app.geoLocationManager },
                GetTrackedGeoLocationsInteractor(provideGeoLocationsRepository())
            )
        },
        lazy { EducationBannerProviderImpl(app) },
        lazy {
            // The type mapper is nested inside the settings mapper. The filter gets the
            // DeviceUtils instance fetched when this lazy first runs, whereas the other providers
            // take DeviceUtils::getInstance as a function to call later.
            GetAvailableAudioTracksInteractorImpl(
                ChimeSoundRepository.getInstance(),
                AudioTrackSettingsMapper(AudioTrackTypeMapper()),
                AudioTrackDeviceIdFilter(DeviceUtils.getInstance())
            )
        }
    )
}
