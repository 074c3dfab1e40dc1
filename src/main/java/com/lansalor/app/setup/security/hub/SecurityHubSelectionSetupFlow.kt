/*
 * Drives the selection step of security hub setup. The first page depends on the owner's
 * provisioned hubs: with none, a stub page for adding a hub is shown; otherwise the first hub is
 * preselected and a detected page is built for it. When a device is later selected, a hub reported
 * offline triggers an alert and the flow stays put. Any other selection is passed to the base
 * class and the flow advances. Discovery is not delayed and uses all-null call parameters.
 */
package com.lansalor.app.setup.security.hub

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.BaseSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupFragmentStub
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel

class SecurityHubSelectionSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    productType: ProductType
) : BaseSelectionSetupFlow(resources, setupSessionModel, setupFlowHandler, productType) {
    override fun getInitialSetupPageModel(): SetupPageModel {
        // The list order decides which hub is preselected, since only the first entry is used
        // below.
        val activeSecurityHub = getActiveSecurityHubs()
        return if (activeSecurityHub.isEmpty()) {
            // With an empty list, the stub page is not added to the back stack.
            SetupPageModel.Builder(
                SetupPageType.addSecurityHubStub, SetupFragmentStub::class.java
            ).setAddToBackStack(false).create()
        } else {
            val securityHub = activeSecurityHub.first()
            // The id is stored before the page is built, so the detected fragment can look the hub
            // up through selectedDeviceId in its onCreate.
            setSelectedDeviceId(securityHub.deviceId)
            SetupPageModel.Builder(
                SetupPageType.gatewayDetected, SetupSecurityHubDetectedFragment::class.java
            ).setTitle("Found a security hub").setDescription("Some description").setContentDescription("Some CD").setImageResourceId(securityHub.drawableIdBig).setButtonText("Continue").setButtonContentDescription("Button CD")
                .create()
        }
    }

    override fun shouldDelayDiscovery(): Boolean = false

    override fun getProductType(): ProductType {
        return ProductType.securityHub
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters =
        DiscoveryCallParameters(null, null, null)


    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        // Null or non-hub selections bypass the connectivity check.
        // An offline hub only shows the alert and is not selected.
        if (smartDevice is SecurityHub && showSecurityHubOfflineMessage(smartDevice)) {
            return
        }
        super.onDeviceSelected(smartDevice)
        // The flow advances only after the base class has handled the selection, so the next step
        // sees the chosen device.
        onNext()
    }

    /**
     * Returns true only when the alert was shown, which tells the caller to stop. A null hub or
     * any status other than offline returns false without a dialog. This differs from the detected
     * fragment, which blocks on every status except online.
     */
    private fun showSecurityHubOfflineMessage(smartDevice: SecurityHub?): Boolean {
        if (!shouldShowSecurityHubOfflineAlert(smartDevice)) {
            return false
        }

        with(setupFlowHandler) {
            showDialog(AlertModel().apply {
                // The title is the offline string formatted with the hub name, and the single
                // button is given a null handler.
                title = resources.getString(R.string.aecaa7cb95e49797a57763a865b018837, resources.getString(R.string.maple_security_hub))
                message = resources.getString(R.string.maple_generic_message)
                positiveButton = AlertButton(resources.getString(R.string.activity_ok_got_it), null)
            })
        }

        return true
    }

    private fun shouldShowSecurityHubOfflineAlert(securityHub: SecurityHub?): Boolean =
        securityHub?.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.offline

    /**
     * Collects the owner's provisioned hubs into a list. An empty result sends the flow to the
     * add-hub stub page.
     */
    private fun getActiveSecurityHubs(): List<SecurityHub> =
        DeviceUtils.getInstance().getProvisionedDevicesForOwner(SecurityHub::class.java).toList()
}
