/*
 * Drives a screen where the user picks which cameras at a location to use for video verification.
 * When the view becomes visible, it reads the cached location, keeps only devices whose
 * capabilities include the camera resource type, converts them through the display adapter into
 * deviceItems, and pushes a snapshot to the view. Each selection change rewrites the matching
 * entry in that shared list. onContinue saves the selected devices as livestreaming verification
 * devices and routes to the all-set screen only on success, while the terms link fetches a URL and
 * routes to it.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice
import com.lansalor.emergencyaccess.domain.location.model.VerificationType
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch

class SetUpVideoVerificationSelectPresenter @AssistedInject constructor(
    @Assisted(USER_LOCATION_ID) private val userLocationId: String,
    @Assisted(ROUTER) private val router: SetUpVideoVerificationSelectContract.Router,
    private val saveVerificationDevicesInteractor: SaveVerificationDevicesInteractor,
    private val deviceUtils: DeviceUtils,
    @Assisted(VIDEO_VERIFICATION_DEVICES_DISPLAY_ADAPTER) private val videoVerificationDevicesDisplayAdapter: VideoVerificationDevicesDisplayAdapter,
    private val getLocationDevicesInteractor: GetLocationDevicesInteractor,
    private val getUserLocationByIdFromCacheInteractor: GetUserLocationByIdFromCacheInteractor,
    private val getTermsOfServiceUrlInteractor: GetTermsOfServiceUrlInteractor
) : SetUpVideoVerificationSelectContract.Presenter() {

    /**
     * Single holder of selection state shared by onViewVisible, onDeviceSelected and onContinue;
     * the view only ever receives toList copies, so later edits here do not change a list the view
     * already holds.
     */
    private val deviceItems: MutableList<VideoVerificationDevicesDisplay> = mutableListOf()

    @AssistedFactory
    interface SetUpVideoVerificationSelectPresenterFactory {
        fun create(
            @Assisted(USER_LOCATION_ID) userLocationId: String,
            @Assisted(VIDEO_VERIFICATION_DEVICES_DISPLAY_ADAPTER) videoVerificationDevicesDisplayAdapter: VideoVerificationDevicesDisplayAdapter,
            @Assisted(ROUTER) router: SetUpVideoVerificationSelectContract.Router
        ): SetUpVideoVerificationSelectPresenter
    }

    override fun onViewVisible() {
        presenterScope.launch {
            deviceItems.apply {
                // Clearing first means each visibility event rebuilds the list instead of
                // appending duplicates, which also drops any selections made before.
                clear()

                addAll(
                    videoVerificationDevicesDisplayAdapter.convert(getVideoVerificationEligibleDevices())
                )
            }

            view?.setItems(deviceItems.toList())

            // Only a thrown exception shows the error and closes the screen; a location missing
            // from the cache or lacking a name just leaves the name unset.
            runCatching {
                getUserLocationByIdFromCacheInteractor.invoke(userLocationId)
                    ?.locationName?.let { locationName -> view?.setLocationName(locationName) }
            }.onFailure { throwable ->
                ArloLog.e(TAG, "There is no location in cache with id: $userLocationId", throwable)
                view?.showError()
                view?.finish()
            }
        }
    }

    override fun onDeviceSelected(deviceUniqueId: String, selected: Boolean) {
        // Every entry with a matching id is swapped for a copy with the new flag; an unknown id
        // leaves the list unchanged, but the items are still re-sent to the view.
        deviceItems.replaceAll { videoVerificationDevicesDisplay ->
            if (videoVerificationDevicesDisplay.deviceUniqueId == deviceUniqueId)
                videoVerificationDevicesDisplay.copy(deviceSelected = selected)
            else videoVerificationDevicesDisplay
        }

        view?.setItems(deviceItems.toList())
    }

    private fun getVideoVerificationEligibleDevices(): List<ArloSmartDevice> {
        // Yields an empty list when the location is not cached; a device with null capabilities is
        // dropped, since null == true is false.
        return getUserLocationByIdFromCacheInteractor.invoke(userLocationId)
            ?.let { userLocation ->
                getLocationDevicesInteractor.invoke(userLocation, false)
                    .filter { locationDevice ->
                        locationDevice.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.Camera) == true
                    }
            }.orEmpty()
    }

    override fun onContinue() {
        presenterScope.launch {
            view?.startLoading()

            runCatching {
                saveVideoVerificationDevices(
                    items = deviceItems.map { videoVerificationDevicesDisplay ->
                        VideoVerificationDevicesResults(
                            videoVerificationDevicesDisplay.deviceUniqueId,
                            videoVerificationDevicesDisplay.deviceSelected
                        )
                    })
            }.onFailure { throwable ->
                ArloLog.e(this@SetUpVideoVerificationSelectPresenter.TAG, "Error during saving video verification devices", throwable)

                view?.stopLoading()
                view?.showError()
                // Leaves the user on this screen with their selections intact so Continue can be
                // pressed again.
                return@launch
            }

            // Reached only after the save succeeds, so navigation never runs while the save is
            // still in progress or after it failed.
            view?.stopLoading()

            router.navigateToAllSet()
        }
    }

    override fun onTosClick() {
        presenterScope.launch {
            view?.startLoading()

            runCatching {
                // A null URL neither navigates nor shows an error; in every outcome, loading is
                // stopped after this block.
                getTermsOfServiceUrlInteractor.execute()
            }.onSuccess { tosUrl -> tosUrl?.let { router.navigateToTermsOfService(it) } }
                .onFailure { throwable ->
                    ArloLog.w(this@SetUpVideoVerificationSelectPresenter.TAG, "Error during obtaining terms of service URL", throwable)

                    view?.showError()
                }

            view?.stopLoading()
        }
    }

    private suspend fun saveVideoVerificationDevices(items: List<VideoVerificationDevicesResults>) {
        // Unselected items are filtered out, so with three items and one selected, exactly one
        // VerificationDevice is saved; with none selected, an empty list is still passed to the
        // save call. Null camera fields become empty strings, and any exception propagates to
        // onContinue's runCatching.
        items.filter { it.deviceSelected }.map { device ->
            deviceUtils.getCameraByUniqueId(device.deviceUniqueId).run {
                VerificationDevice(
                    deviceId ?: "",
                    VerificationType.LIVESTREAMING,
                    uniqueId ?: "",
                    modelId ?: "",
                    null
                )
            }
        }.also { verificationDevices ->
            saveVerificationDevicesInteractor.invoke(userLocationId, verificationDevices)
        }
    }

    /**
     * Identifiers that pair each assisted constructor parameter with the matching factory
     * parameter.
     */
    companion object {
        private const val USER_LOCATION_ID = "USER_LOCATION_ID"

        private const val ROUTER = "ROUTER"

        private const val VIDEO_VERIFICATION_DEVICES_DISPLAY_ADAPTER =
            "VIDEO_VERIFICATION_DEVICES_DISPLAY_ADAPTER"
    }
}
