/*
 * Builds the presenter for the security hub or keypad details screen from the device id in the
 * navigation arguments, choosing the presenter by the runtime type of the device found for that
 * id. Any other type is logged and yields no presenter. Both presenters get the same notification
 * scenario pipeline, which removes unsuitable scenarios, removes conflicting ones and ranks the
 * rest. On the view side, active mode updates from the presenter swap the main image.
 */
package com.lansalor.app.main.details.noncamera.securityhub

import androidx.navigation.fragment.navArgs

import com.lansalor.app.R
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.details.noncamera.NonCameraDetailsContract
import com.lansalor.app.main.details.noncamera.NonCameraDetailsFragment
import com.lansalor.app.main.details.noncamera.NonCameraNotificationInputPropertiesFactory
import com.lansalor.app.main.details.noncamera.keypad.SecurityKeypadDeviceDetailsPresenter
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.filtering.DefaultConflictingScenariosProvider
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import com.lansalor.feed.di.component.FeedApiComponentHolder
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor

/**
 * Security Hub / Keypad device details fragment
 */
class SecurityDetailsFragment : NonCameraDetailsFragment(), SecurityHubDetailsContract.View {

    /**
     * Updates the main image according to the active mode, or shows the no-lights image when there is none
     */
    override fun setActiveMode(activeModeState: ActiveModeState?) {
        // The when has no else branch, so it covers every ModeType value; adding a mode stops this
        // from compiling until it gets an image, while a null state takes the no-lights image from
        // the elvis default.
        securityDetailsView.setMainImage(
            activeModeState?.let {
                when (it.activeMode) {
                    ModeType.ArmHome -> R.drawable.img_hub_arm_home
                    ModeType.ArmAway -> R.drawable.img_hub_arm_away
                    ModeType.Standby -> R.drawable.img_hub_standby
                }
            } ?: R.drawable.img_hub_no_lights
        )
    }

    override fun createPresenter(): NonCameraDetailsContract.Presenter? {
        val feedRepository = FeedApiComponentHolder.get().provideFeedRepository()
        // The navArgs delegate reads the fragment's arguments only when first accessed on the next
        // line, so this must run after the fragment has its arguments.
        val args: SecurityDetailsFragmentArgs by navArgs()
        val deviceId = args.deviceUniqueId
        // If the lookup gives null, neither type check below matches, so the else branch logs and
        // returns null.
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(deviceId)

        // The hub presenter gets a function from location id to active mode repository, so it
        // resolves the location itself, while the keypad presenter gets an interactor already
        // bound to one repository.
        return when (device) {
            is SecurityHub ->
                SecurityHubPresenter(
                    device = device,
                    deviceNotificationManager = DeviceNotificationManager,
                    getCalendarEventsForDevice = GetCalendarEventsForDeviceInteractor(feedRepository),
                    notificationProviderUtils = NonCameraNotificationInputPropertiesFactory(),
                    getListOfPossibleScenarios = GetListOfScenariosInteractor(
                        factory = provideNotificationScenarioListsFactory(device),
                        notSuitableScenariosFilter = NotSuitableScenariosFilter(),
                        conflictingScenariosFilter = ConflictingScenariosFilter(
                            conflictingScenariosProvider = DefaultConflictingScenariosProvider()
                        ),
                        scenariosRanker = ScenariosRanker(
                            mapper = ResultToRankedResultNotificationScenarioMapper(DefaultRankProvider())
                        )
                    ),
                    getActiveModeRepository = { RoutinesModule.getActiveModeRepository(it) },
                    userLocationsRepository = provideUserLocationsRepository()
                )
            is KeypadInfo -> {
                // These repositories are used only to find the currently selected location for the
                // keypad's active mode.
                val locationRepository = provideCurrentSelectedLocationIdRepository()
                val userLocationsRepository = provideUserLocationsRepository()
                val getCurrentSelectedUserLocation =
                    GetCurrentSelectedUserLocationFromCacheInteractor(
                        currentSelectedLocationIdRepository = locationRepository,
                        userLocationsRepository = userLocationsRepository
                    )

                // The location is resolved once, when the presenter is created, so a later change
                // of selected location does not reach this keypad presenter's active mode
                // interactor.
                val currentLocationId = getCurrentSelectedUserLocation()?.locationId.orEmpty()

                SecurityKeypadDeviceDetailsPresenter(
                    device = device,
                    notificationManager = DeviceNotificationManager,
                    getCalendarEventsForDeviceInteractor = GetCalendarEventsForDeviceInteractor(feedRepository),
                    nonCameraNotificationInputPropertiesFactory = NonCameraNotificationInputPropertiesFactory(),
                    getListOfScenariosInteractor = GetListOfScenariosInteractor(
                        factory = provideNotificationScenarioListsFactory(device),
                        notSuitableScenariosFilter = NotSuitableScenariosFilter(),
                        conflictingScenariosFilter = ConflictingScenariosFilter(
                            conflictingScenariosProvider = DefaultConflictingScenariosProvider()
                        ),
                        scenariosRanker = ScenariosRanker(
                            mapper = ResultToRankedResultNotificationScenarioMapper(DefaultRankProvider())
                        )
                    ),
                    getActiveModeInteractor = GetActiveModeInteractor(
                        repository = RoutinesModule.getActiveModeRepository(currentLocationId)
                    )
                )
            }
            else -> {
                // Only SecurityHub and KeypadInfo are handled; every other device, including a
                // missing one, is logged as an error.
                ArloLog.e(TAG, "Not supported non-camera device $device")
                // createPresenter's nullable return type lets this case produce no presenter.
                null
            }
        }
    }
}
