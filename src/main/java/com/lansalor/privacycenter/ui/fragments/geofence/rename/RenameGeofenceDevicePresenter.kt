/*
 * Tracks the edited name of one geofence device on a rename screen, with the device id and
 * starting name supplied through a Dagger assisted factory. Binding makes this presenter the
 * view's actions listener. Each typed name is stored and drawn again, and saving is enabled only
 * for a non-blank name. Save passes the wrapped id and the current name to the view's finish.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename

import com.lansalor.routines.domain.geofences.GeofenceDevice
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

internal class RenameGeofenceDevicePresenter @AssistedInject constructor(
    @Assisted(ASSISTED_DEVICE_ID)
    deviceId: String,
    @Assisted(ASSISTED_INITIAL_DEVICE_NAME)
    initialDeviceName: String,
) : RenameGeofenceDeviceContract.Presenter(),
    RenameGeofenceDeviceContract.ActionsListener {

    private companion object {
        /**
         * Distinct keys let Dagger match the two String parameters of the constructor to those of
         * the factory.
         */
        const val ASSISTED_DEVICE_ID = "ASSISTED_DEVICE_ID"
        const val ASSISTED_INITIAL_DEVICE_NAME = "ASSISTED_INITIAL_DEVICE_NAME"
    }

    @AssistedFactory
    internal interface Factory {
        fun create(
            @Assisted(ASSISTED_DEVICE_ID) deviceId: String,
            @Assisted(ASSISTED_INITIAL_DEVICE_NAME) initialDeviceName: String,
        ): RenameGeofenceDevicePresenter

    }

    private val deviceId: GeofenceDevice.DeviceId =
        GeofenceDevice.DeviceId(deviceId)
    private var deviceName: String = initialDeviceName

    override fun bind(view: RenameGeofenceDeviceContract.View) {
        super.bind(view)

        view.setActionsListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        updateView()
    }

    override fun unbind() {
        view?.setActionsListener(null)

        super.unbind()
    }

    private fun updateView() {
        view?.setDeviceName(deviceName)
        // A name of only spaces, such as "  ", keeps save disabled.
        view?.setSaveEnabled(deviceName.isNotBlank())
    }

    override fun onDeviceNameChanged(deviceName: String) {
        this.deviceName = deviceName
        updateView()
    }

    override fun onSave() {
        view?.finish(deviceId, deviceName)
    }

}
