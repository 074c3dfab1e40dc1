/*
 * Builds the notification scenario factories for one device, taking every dependency from
 * process-wide singletons and provider functions instead of from parameters.
 */
package com.lansalor.app.settings.device.devicenotifications.utils

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioListsFactory
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioPredicatesFactory
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenariosFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.PreferencesManagerProvider

/**
 * Each call builds a new chain in which the predicates factory sits inside the scenarios factory,
 * and that is wrapped by the lists factory. DeviceUtils, the ArloSmart model, the service plan
 * repository and the user locations repository are each fetched twice, once for the predicates
 * factory and once for the scenarios factory. Only the scenarios factory receives the device, and
 * it is the last argument.
 */
fun provideNotificationScenarioListsFactory(device: ArloSmartDevice) = NotificationScenarioListsFactory(
    NotificationScenariosFactory.provideNewInstance(
        NotificationScenarioPredicatesFactory(
            DeviceUtils.getInstance(),
            VuezoneModel.getArloSmart(),
            AppSingleton.getInstance().moduleProvider.deviceZonesModule.provideGetActivityZonesInteractor(),
            provideUserLocationsRepository(),
            provideServicePlanRepository(),
            AppSingleton.getInstance().moduleProvider.localDeviceFlagStorageModule.localDeviceFlagStorageRepository
        ),
        PreferencesManagerProvider.getPreferencesManager(),
        DeviceUtils.getInstance(),
        NetworkUtils.getInstance(),
        VuezoneModel.getArloSmart(),
        provideServicePlanRepository(),
        provideUserLocationsRepository(),
        provideCurrentSelectedLocationIdRepository(),
        device
    )
)
