/*
 * On bind, the presenter registers itself as the view's listener, shows the names of the devices
 * that will move, and pushes the owned locations with the current selection. Picking a location
 * only updates selectedLocationId and refreshes the view. Save runs
 * MoveDeviceToAnotherLocationInteractor inside executeWithProgress, switches the app's current
 * location, and then picks a follow-up from the returned destination and the moved devices.
 */
package com.lansalor.app.settings.locations.change

import android.os.Bundle
import com.lansalor.app.settings.SettingsSubscriptionFragment
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.Destination

/**
 * Moves one device (with the devices connected to it) from userLocationId to the location the
 * user picks. Save is enabled only while another location is selected.
 */
class SettingsChangeUserLocationPresenter(
    private val userLocationId: String,
    private val deviceUniqueId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val deviceUtils: DeviceUtils
) : SettingsPresenter<SettingsChangeUserLocationView>(), SettingsChangeUserLocationView.OnActionListener {

    /**
     * Starts at the device's current location, so Save starts out disabled.
     */
    private var selectedLocationId: String = userLocationId

    override fun bind(view: SettingsChangeUserLocationView) {
        super.bind(view)
        view.setActionListener(this)
        // Devices without a name are left out of the shown list.
        view.setDevicesToMoveNames(getDevicesToMove().mapNotNull { it.deviceName })
        refresh()
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onLocationChangeAction(selectedLocationId: String) {
        this.selectedLocationId = selectedLocationId
        refresh()
    }

    override fun onSaveChangesAction() {
        val toLocationId = selectedLocationId
        // Repeats the Save-enabled rule, so a save with an unchanged selection is a no-op.
        if (toLocationId == userLocationId) return
        executeWithProgress({
            val destination = MoveDeviceToAnotherLocationInteractor(
                deviceUniqueId,
                userLocationId,
                toLocationId,
                userLocationsRepository
            )()
            // The moved device now belongs to the picked location, so the app follows it there.
            currentSelectedLocationIdRepository.setCurrentSelectedLocationId(toLocationId)
            // A subscription destination takes precedence, and the screen stays open so the review
            // alert can be acted on. A moved security hub gets its alert before the screen closes.
            when {
                destination == Destination.SUBSCRIPTION_FLOW -> view?.showReviewServicePlanAlert()
                getDevicesToMove().any { it is SecurityHub } -> {
                    view?.showSecurityHubMoveAlert()
                    view?.finish()
                }
                else -> view?.finish()
            }
        }, {
            // Runs as the failure handler passed to executeWithProgress.
            view?.displayOperationFailedError()
        })
    }

    override fun onServicePlanReviewAction() {
        view?.navigator?.startFragment(SupportFragmentKlassBundle(Bundle(), SettingsSubscriptionFragment::class.java))
    }

    private fun refresh() {
        val locations = userLocationsRepository.getCachedUserLocations().ownedLocations
        view?.setData(locations, selectedLocationId)
        view?.setSaveEnabled(selectedLocationId != userLocationId)
    }

    /**
     * The device itself first, then every device connected to it.
     */
    private fun getDevicesToMove(): List<ArloSmartDevice> {
        // An unknown device id gives an empty list, so no names are shown and the security hub
        // check is false. A null child list leaves only the device itself.
        val device = deviceUtils.getDeviceByUniqueId(deviceUniqueId, ArloSmartDevice::class.java) ?: return emptyList()
        return listOf(device) + deviceUtils.getDevicesByParentUniqueId(deviceUniqueId, ArloSmartDevice::class.java).orEmpty()
    }
}
