/*
 * Serves as the view half of PressHoldToConnectContract. It builds the presenter from the setup
 * flow, when that flow is a NetworkSetupFlowListener, and the injected BLE manager. It then turns
 * the presenter's calls into the progress dialog, the Next button state, UI error reports and back
 * navigation.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.os.Bundle
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.app.setup.bridge.BluetoothPermissionChecker
import com.lansalor.app.setup.essential2.di.component.BLEUiComponentHolder
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.ble.manager.BLEDeviceManager
import javax.inject.Inject

/**
 * Asks the user to press and hold the device's sync button, scans for it over Bluetooth and
 * connects to the first device found.
 */
class PressHoldToConnectFragment :
    SetupBaseViewFragment<PressHoldToConnectContract.View, PressHoldToConnectContract.Presenter>(),
    PressHoldToConnectContract.View {

    @Inject
    lateinit var bleDeviceManager: BLEDeviceManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that bleDeviceManager is set before any
        // base-class onCreate code runs.
        BLEUiComponentHolder.internal.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): PressHoldToConnectContract.Presenter =
        PressHoldToConnectPresenter(setupFlow as? NetworkSetupFlowListener, bleDeviceManager)

    override fun enableNextButton(isEnabled: Boolean) {
        setNextButtonEnabled(isEnabled)
    }

    /**
     * The hosting activity must implement IPermissionChecker; otherwise the cast throws
     * ClassCastException.
     */
    override fun createPermissionChecker(): BluetoothPermissionChecker =
        BluetoothPermissionChecker(requireActivity(), requireActivity() as IPermissionChecker)

    /**
     * Overridden only to make onBackClick public, as the contract's View requires, so that the
     * presenter can leave the page.
     */
    public override fun onBackClick() {
        super.onBackClick()
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(null, errorMessage)
    }

    override fun finish() {
        onBackClick()
    }
}
