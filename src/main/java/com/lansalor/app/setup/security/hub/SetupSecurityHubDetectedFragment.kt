/*
 * Screen shown once a hub is detected. It loads the hub chosen by the selection flow and refreshes
 * that hub's paired devices in the background. While started, it listens to server-sent
 * notifications and data-model changes, and re-checks the hub's connectivity whenever one concerns
 * this hub. When the hub is not online, an alert appears, with at most one alert on screen at a
 * time. Next proceeds only while the hub is online, and hands the hub to the selection flow when
 * the flow supports selection.
 */
package com.lansalor.app.setup.security.hub

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.IDeviceSelectionFlow
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.security.guided.RefreshPairedSecurityDevicesInteractor
import com.lansalor.app.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.EventObject

internal class SetupSecurityHubDetectedFragment : SetupInformationalFragment(),
    INotificationListener,
    DataModelEventClassListener {

    /**
     * Stays null unless the flow is the hub selection flow on the gatewayDetected page. Both
     * listeners return early while it is null, but checkSecurityHubStatus treats a null hub as not
     * online.
     */
    private var securityHub: SecurityHub? = null
    /**
     * Set when the not-online alert is displayed and cleared by its dismiss listener, so bursts of
     * notifications produce one dialog rather than many.
     */
    private var isAlertShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFlow.let { setupFlow ->
            if (setupFlow is SecurityHubSelectionSetupFlow &&
                setupPageModel.setupPageType == SetupPageType.gatewayDetected
            ) {
                // Uses the id that the selection flow stored while building its initial page.
                securityHub = DeviceUtils.getInstance()
                    .getDeviceByDeviceId(setupFlow.selectedDeviceId, SecurityHub::class.java)
                refreshPairedDevices(securityHub?.deviceId!!)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are active only between onStart and onStop. The immediate check covers any
        // status change that happened while the fragment was stopped.
        SseUtils.addSSEListener(this)
        VuezoneModel.addDataModelListener(this)
        checkSecurityHubStatus()
    }

    override fun onStop() {
        super.onStop()
        SseUtils.removeSSEListener(this)
        VuezoneModel.removeDataModelListener(this)
    }

    override fun onNotification(ibsNotification: IBSNotification?) {
        if (securityHub == null || !this.isAdded || ibsNotification == null) {
            return
        }

        val securityHubId = securityHub?.deviceId
        // A notification counts if the hub is its gateway, its device, or its device's parent. For
        // example, a sensor whose parentId equals the hub id qualifies.
        val notificationForThisHub = securityHubId == ibsNotification.gatewayDevice?.deviceId ||
                securityHubId == ibsNotification.smartDevice?.deviceId ||
                securityHubId == ibsNotification.smartDevice?.parentId


        if (notificationForThisHub) {
            // The check can show a dialog, so it is posted to the UI thread whatever thread
            // delivered the notification.
            requireActivity().runOnUiThread {
                checkSecurityHubStatus()
            }
        }
    }

    override fun handleDataModelChange(event: EventObject?) {
        if (securityHub == null || !this.isAdded) {
            return
        }

        val dmec = event as DataModelEventClass
        // Only BASESTATION_CHANGE events carrying this hub's id trigger a re-check. The activity
        // null test guards the requireActivity call, which throws when the fragment is detached.
        if (dmec.eventType == DataModelEventClass.ChangeType.BASESTATION_CHANGE && dmec.deviceID != null &&
            dmec.deviceID == securityHub?.deviceId &&
            activity != null
        ) {
            requireActivity().runOnUiThread {
                checkSecurityHubStatus()
            }
        }
    }

    override fun onNextClick() {
        // When the hub is not online, the check shows the alert (or leaves the existing one up)
        // and Next does nothing. When it is online and the flow supports selection,
        // onDeviceSelected runs its own offline test and then advances.
        if (checkSecurityHubStatus()) {
            if (setupFlow is IDeviceSelectionFlow) {
                (setupFlow as IDeviceSelectionFlow).onDeviceSelected(securityHub)
            } else {
                setupFlow.onNext()
            }
        }
    }

    private fun refreshPairedDevices(gatewayId: String) {
        // The work runs on the IO dispatcher inside lifecycleScope, so it is cancelled when the
        // fragment's lifecycle is destroyed. runCatching discards any failure, and the page
        // carries on regardless.
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                RefreshPairedSecurityDevicesInteractor(
                    setupFlow.pairedDeviceRepository, gatewayId
                ).execute()
            }
        }
    }

    /**
     * Returns true if the security hub is online, false if it's not.
     * Will only show one error message to avoid flooding the user
     */
    private fun checkSecurityHubStatus(): Boolean {
        // Any status other than online counts as not online, including a null hub or a null
        // status.
        return if (securityHub?.connectivityStatus != GatewayArloSmartDevice.ConnectivityStatus.online) {
            if (!isAlertShown) {
                val alertModel = AlertModel().apply {
                    title = String.format(getString(R.string.aecaa7cb95e49797a57763a865b018837), getString(R.string.maple_security_hub))
                    message = getString(R.string.maple_generic_message)
                    positiveButton = AlertButton(getString(R.string.activity_ok_got_it), null)
                    // Clearing the flag on dismiss lets a later check show the alert again.
                    setOnDismissListener {
                        isAlertShown = false
                    }
                }
                setupFlow.flowHandler.showDialog(alertModel)
                isAlertShown = true
            }
            false
        } else {
            true
        }
    }
}
