/*
 * Loads the devices of the cached current location that can carry a widget and shows them. The
 * user's choice then routes either to an immediate save or to the next page. Saving runs in
 * presenterScope between startLoading and stopLoading, and finishes the view only after the save
 * succeeds.
 */
package com.lansalor.app.dashboard.add.device

import com.lansalor.app.dashboard.interactor.GetWidgetsOnDashboardInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.dashboard.repository.DashboardRepository
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.launch

class WidgetAddDeviceSelectionPresenter(
    var locationId: String?,
    private val dashboardId: String,
    private val dashboardRepository: DashboardRepository
) : WidgetAddDeviceSelectionContract.Presenter() {

    /**
     * Device loading suspends, so it runs in presenterScope, and the list is pushed to the view
     * once it is ready.
     */
    override fun onViewVisible() {
        presenterScope.launch {
            view?.showItems(getDevices())
        }
    }

    override fun onCancelClick() {

    }

    /**
     * A device without a uniqueId is ignored. Keypads and sirens get a SMALL widget with a fixed
     * characteristic straight away. Any other device goes on to the page where characteristic and
     * size are chosen.
     */
    override fun onNextClick(selectedDevice: BaseArloDeviceModule) {
        selectedDevice.uniqueId?.let {
            if (selectedDevice is KeypadInfo) {
                addWidget(WidgetSize.SMALL, WidgetCharacteristic.KEYPAD, it)
            } else if (selectedDevice is SecuritySirenInfo) {
                addWidget(WidgetSize.SMALL, WidgetCharacteristic.SIREN, it)
            } else {
                view?.loadPage(it)
            }
        }
    }

    /**
     * Loading is started before the coroutine, and the view finishes only after saveWidget
     * returns. If the save throws, runCatching catches it, loading is stopped, the error is logged
     * and the screen stays open. If view is null, nothing runs.
     */
    private fun addWidget(size: WidgetSize, characteristic: WidgetCharacteristic, uniqueId: String) {
        view?.startLoading()
        presenterScope.launch {
            kotlin.runCatching {
                view?.run {
                    saveWidget(size, characteristic, uniqueId)
                    stopLoading()
                    finish()
                }
            }.onFailure {
                view?.stopLoading()
                ArloLog.e(TAG, "Error adding new widget", it)
            }
        }
    }

    /**
     * Returns an empty list when no current location is cached or the device lookup gives null.
     * Otherwise it keeps cameras and security sensors, sirens, hubs and keypads.
     */
    private suspend fun getDevices(): List<BaseArloDeviceModule> {
        val currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
        val locationsRepository = provideUserLocationsRepository()
        val location = GetCurrentSelectedUserLocationFromCacheInteractor(
            currentSelectedLocationIdRepository,
            locationsRepository
        ).invoke() ?: return emptyList()
        return DeprecatedGetLocationDevicesInteractor(
            location,
            DeviceUtils.getInstance(),
            true
        ).invoke()
            ?.filter { it.isCameraDevice || DeviceModelUtils.isSecuritySensor(it as BaseArloDeviceModule) || DeviceModelUtils.isSecuritySiren(it) || DeviceModelUtils.isSecurityHub(it) || DeviceModelUtils.isSecurityKeypad(it) }
            ?.let { devices ->
                val existingWidgets = GetWidgetsOnDashboardInteractor(dashboardRepository, dashboardId).invoke()
                // A siren or keypad that already has a widget on this dashboard is dropped, so
                // each can be added only once. For example, an existing widget with deviceUniqueId
                // "K1" removes keypad K1 but not a camera.
                devices.filter {
                    val module = it as BaseArloDeviceModule
                    if ((DeviceModelUtils.isSecuritySiren(module) || DeviceModelUtils.isSecurityKeypad(module))
                        && existingWidgets.orEmpty().any { widget -> widget.deviceUniqueId == module.uniqueId
                        }
                    ) {
                        return@filter false
                    }
                    true
                } as List<BaseArloDeviceModule>
            }
            ?: emptyList()
    }
}
