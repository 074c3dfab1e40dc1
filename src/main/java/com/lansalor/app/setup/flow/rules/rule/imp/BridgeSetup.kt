package com.lansalor.app.setup.flow.rules.rule.imp

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import com.lansalor.app.setup.bridge.BridgeSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.ProductType

/**
 * Bridge setup from product selection; the false flag marks it as not started from the lights
 * flow.
 */
class BridgeSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    // The BLE check and its dialog run only once the bridge type is selected.
    override fun getFlow(state: SetupState): SetupFlow? =
        if (hasBLE(state.flowHandler))
            BridgeSetupFlow(state.resources, state.sessionModel, state.flowHandler, false)
        else null

    override fun isTypeFit(selectedProductType: ProductType): Boolean {
        return selectedProductType == ProductType.bridge
    }

    // Shows an explanatory dialog when the device has no Bluetooth LE support
    private fun hasBLE(flowHandler: SetupFlowHandler): Boolean {
        // The dialog is built on the flow handler, the setup activity, since the application
        // instance has no window for it.
        val parent = AppSingleton.getInstance()
        if (!parent.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            val builder = AlertDialog.Builder(flowHandler as Context)
            builder.setTitle(
                parent.getString(R.string.lights_setup_ble_dialog_title)
            )
            builder.setCancelable(true)
            builder.setNegativeButton(
                parent.getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss)
            ) { _, _ -> }
            builder.setMessage(
                parent.getString(R.string.lights_setup_ble_dialog_text)
            )
            val alert = builder.create()
            alert.show()
            VuezoneModel.setArloTheme(
                alert,
                AppSingleton.getInstance().resources.getColor(R.color.arlo_blue)
            )
            // Without Bluetooth LE the rule gives no flow, so no bridge flow starts after the
            // dialog.
            return false
        }
        return true
    }
}
