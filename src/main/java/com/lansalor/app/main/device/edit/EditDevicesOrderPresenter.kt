/*
 * Presenter for the screen that reorders and deletes device widgets of the currently selected
 * location. When the view becomes visible, it reads the selected location from cache, gets that
 * location's sorted devices, maps them to widgets and keeps them as the baseline list. When the
 * view reports an order, an unchanged list just closes the screen. Otherwise the device ids become
 * 1-based positions that are saved through ChangeDeviceOrderInteractor on presenterScope. Deleting
 * asks the view to confirm, then removes the device through DeviceProvisioningManager and drops
 * its widget. startWidgets is set only inside the coroutine launched by onViewVisible, so the
 * later calls rely on that having run.
 */
package com.lansalor.app.main.device.edit

import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.userdevices.GetAllLocationsSortedDevicesInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.ChangeDeviceOrderInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class EditDevicesOrderPresenter(
    private val repository: UserLocationsRepository,
    private val appSingleton: AppSingleton
) : DevicesEditModeContract.Presenter() {
    /**
     * Baseline list, compared against in updateCurrentOrder and searched after a removal; reading
     * it before onViewVisible's coroutine assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var startWidgets: List<WidgetItem>

    override fun bind(view: DevicesEditModeContract.View) {
        super.bind(view)
        // Registered on bind and cleared before super.unbind, so the view keeps no reference to
        // this presenter once unbound.
        view.setActionListener(this)
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        val selectedLocation = GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        ).invoke()
        // With no cached selected location the device list is empty, so the screen shows no
        // widgets.
        val devices = if (selectedLocation == null) emptyList() else GetAllLocationsSortedDevicesInteractor(selectedLocation,
            DeviceUtils.getInstance()
        ).invoke()

        presenterScope.launch {
            startWidgets = DevicesToWidgetAdapter().map(devices)
            view?.showWidgets(startWidgets)
        }
    }

    override fun updateCurrentOrder(widgets: List<WidgetItem>) {
        // List equality is element by element, so the same widgets in the starting order mean
        // nothing to save and the screen closes without a repository call.
        if (widgets == startWidgets) {
            view?.finish()
            return
        }
        onDevicesOrderChanged(widgets.map { it.deviceUniqueId })
    }

    override fun onDeleteItem(widget: WidgetItem) {
        // Only a device found as ArloSmartDevice gets a confirmation dialog; any other id is
        // ignored without feedback.
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(widget.deviceUniqueId, ArloSmartDevice::class.java)
        if (device != null) {
            view?.showDeleteWidgetDialog(device)
        }
    }

    override fun deactivateArloSmartDevice(device: ArloSmartDevice) {
        view?.startLoading()
        DeviceProvisioningManager(provideServicePlanRepository()).removeDevice(device, object: DeviceProvisioningManager.RemoveDeviceListener{
            override fun onSuccess() {
                view?.stopLoading()

                // The widget is looked up in the starting list, not the current order, and matched
                // by unique id.
                val widget = startWidgets.firstOrNull { it.deviceUniqueId == device.uniqueId }
                if (widget != null) view?.deleteWidget(widget)
            }

            override fun onFailure(errorMessage: String) {
                view?.stopLoading()
                view?.showDeviceNotRemoved()
            }

        })
    }

    /**
     * Returns without showing loading if no location is cached.
     */
    fun onDevicesOrderChanged(elements: List<String>) {
        val selectedLocation = GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        ).invoke() ?: return

        presenterScope.launch {
            view?.startLoading()

            // Order positions are 1-based
            val devToChange = elements.mapIndexed { index, stableId -> stableId to index + 1 }.toMap()

            // For example ["a","b","c"] becomes {a=1, b=2, c=3}; if an id repeats, toMap keeps its
            // last position.
            try {
                // Uses the location's first group; an empty group list throws inside the try and
                // ends in the failure branch.
                ChangeDeviceOrderInteractor(
                    repository, selectedLocation.locationId, selectedLocation.locationGroups.first().groupId, devToChange
                ).invoke()
                // Set only when the save succeeded.
                appSingleton.devicesChanged = true
            } catch (e: Throwable) {
                ArloLog.e(TAG, "failed to change device order", e)
                view?.showOrderUpdateFailed()
            }
            // Runs after both success and failure, so a failed save still shows its message and
            // then closes the screen.
            view?.stopLoading()
            view?.sendOrderChangedAndClose()
        }
    }

}
