/*
 * Shows the smoke/CO settings screen for either a sensor or a security hub. createPresenter picks
 * the matching presenter and interactor factories, and the View methods then update the screen.
 * Taps go back through the ActionListener handed to setActionListener; the safe calls drop any tap
 * made before a listener is set. The firmware test result lives in one reused entry, which is
 * shown or hidden by changing additionalMainItems and calling refresh.
 */
package com.lansalor.app.settings.sensor.smokeco.ui

import android.os.Bundle

import com.lansalor.app.R
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsFragment
import com.lansalor.app.settings.sensor.smokeco.domain.hub.GetIsAlarmEnabledInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.hub.UpdateHubAlarmSettingInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.GetSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.UpdateSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.ui.hub.SettingsSecurityHubSmokeCoPresenter
import com.lansalor.app.settings.sensor.smokeco.ui.sensor.SettingsSensorSmokeCoPresenter
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item

class SettingsSensorSmokeCoFragment : BaseSensorSettingsFragment<SettingsSensorSmokeCoContract.Presenter>(), SettingsSensorSmokeCoContract.View {

    private var actionListener: SettingsSensorSmokeCoContract.ActionListener? = null

    private var fwTestStatusItem: EntryItem? = null

    /**
     * SensorInfo is checked before SecurityHub, so a device that matches both gets the sensor
     * presenter. For a sensor, the parent is cast to SecurityHub with as, which throws if the
     * parent is some other type. Any other device throws IllegalStateException. Repositories are
     * passed to the factories as providers, not as instances.
     */
    override fun createPresenter(bundle: Bundle, device: ArloSmartDevice): SettingsSensorSmokeCoContract.Presenter {
        val userLocationsRepositoryProvider = { provideUserLocationsRepository() }
        val automationRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository

        return when (device) {
            is SensorInfo -> {
                val securityHub = device.parent as SecurityHub
                val getIsAlarmEnabledInteractorFactory = GetSensorAlarmInteractorFactory(userLocationsRepositoryProvider, automationRepositoryProvider)
                val setIsAlarmEnabledInteractorFactory = UpdateSensorAlarmInteractorFactory(userLocationsRepositoryProvider, automationRepositoryProvider)
                val sensorDeviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.securitySensor)

                SettingsSensorSmokeCoPresenter(device, securityHub, getIsAlarmEnabledInteractorFactory, setIsAlarmEnabledInteractorFactory, sensorDeviceDescription)
            }
            is SecurityHub -> {
                val getIsAlarmEnabledInteractorFactory = GetIsAlarmEnabledInteractorFactory(userLocationsRepositoryProvider, automationRepositoryProvider)
                val setIsAlarmEnabledInteractorFactory = UpdateHubAlarmSettingInteractorFactory(userLocationsRepositoryProvider, automationRepositoryProvider)
                val securityHubDeviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.securityHub)

                SettingsSecurityHubSmokeCoPresenter(device, getIsAlarmEnabledInteractorFactory, setIsAlarmEnabledInteractorFactory, securityHubDeviceDescription)
            }
            else -> throw IllegalStateException("Unable to create presenter for this device.")
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBarTitle(getString(RString.maple_sensor_settings_fw_test_smokeco_title))

        // Kept in itemDetectionSwitch so that onSwitchClick can match clicks on this switch by
        // equality.
        val itemDetectionSwitch = EntryItemSwitch(getString(RString.a843eb6db3b41e89d7b77f7080dfa80a6))
        itemDetectionSwitch.setSubtitle(getString(RString.a34b2a108f7adf1f2335d3f5caeef81e4))
        this.itemDetectionSwitch = itemDetectionSwitch

        val headerText = getString(RString.a7640fe1b322cfebdca71576b24e56653)
        setHeaderDescription(headerText)

        setPrimaryInformationalText(getString(RString.ae6e71b69cc6e8f622fafaeecbd26fa43))
    }

    /**
     * Only a non-virtual sensor gets the secondary text. For a virtual one nothing is set or
     * cleared, so any earlier text stays.
     */
    override fun isVirtualSensor(isVirtual: Boolean) {
        if (!isVirtual) {
            setSecondaryInformationalText(getString(RString.a83dffff0e2dd12cbc727020165e87809))
        }
    }

    /**
     * Without a valid subscription, the detection item is disabled, the firmware test entry is
     * hidden, and a help item with a learn-more link is shown. A valid result only hides the help
     * items. It does not re-enable detection or show the test entry again; the entry waits for the
     * next setFwTestStatus call.
     */
    override fun setSubscriptionValidForSmokeCoTest(isValid: Boolean) {
        if (!isValid) {
            disableDetectionItem()
            setFwTestStatusVisibility(false)
            setHelpItems(getString(RString.a0b4c6f28e6a5bb42c621f815db56c5de), R.drawable.maple_sensor_settings_smokeco_subscription_req)
            setHelpLinkAction { actionListener?.onLearnMore() }
        } else {
            hideHelpItems()
        }
    }

    override fun showMicrophoneDialog(callback: (isAgree: Boolean) -> Unit) {

        val smokeSirenMicrophoneDialogModel = AlertModel().apply {
            setTitle(getString(RString.a1e5f585015980facb728b8a78093a2b4))
            // Uses the same message string as the detection switch subtitle.
            setMessage(getString(RString.a34b2a108f7adf1f2335d3f5caeef81e4))
            setPositiveButton(AlertButton(getString(R.string.activity_yes)) { _, _ ->
                callback(true)
            })
            setNegativeButton(AlertButton(getString(R.string.button_cancel)) { _, _ ->
                callback(false)
            })
            // Touching outside the dialog does not close it, so the user has to choose one of the
            // two buttons that call the callback.
            setCancelableOnTouchOutside(false)
        }

        AlertCreator(smokeSirenMicrophoneDialogModel).createAndShowAlert(this)
    }

    override fun setActionListener(listener: SettingsSensorSmokeCoContract.ActionListener) {
        this.actionListener = listener
    }

    override fun setFwTestStatus(testStatus: SensorModule.TestStatus) {
        // The item is built on the first call and reused afterwards.
        if (fwTestStatusItem == null) {
            fwTestStatusItem = EntryItem(getString(RString.aa25646baa223c7acefb52f13ed2b25aa))
        }
        fwTestStatusItem!!.setArrowVisible(true)
        // Only Success maps to the success text. Every other status, Unknown included, shows the
        // failed text, but Unknown also hides the entry. For example, Success gives the success
        // text with the entry visible, and Unknown gives the failed text with the entry hidden.
        val fwTestResult = when (testStatus) {
            SensorModule.TestStatus.Success -> getString(RString.aa0d0628f6b4e4d78d2ffef4d4d1c4b15)
            else -> getString(RString.camera_label_ptt_status_failed)
        }
        fwTestStatusItem!!.setText(fwTestResult)
        setFwTestStatusVisibility(if (testStatus == SensorModule.TestStatus.Unknown) false else true)
    }

    /**
     * Showing adds the entry only when additionalMainItems is empty, so repeated calls do not add
     * it twice. Showing does nothing before the entry has been built. Hiding clears the whole
     * list, not just this entry. refresh runs in both cases so the list is redrawn.
     */
    private fun setFwTestStatusVisibility(isVisible: Boolean) {
        if (isVisible) {
            if (additionalMainItems.isEmpty() && fwTestStatusItem != null) {
                additionalMainItems.add(fwTestStatusItem!!)
            }
        } else {
            additionalMainItems.clear()
        }
        refresh()
    }

    override fun onItemClick(item: Item?) {
        // Items are compared by equality: taps on the test entry go to the listener, and all other
        // taps go to the base handling.
        if (item == fwTestStatusItem) {
            actionListener?.onFwTestStatusAction()
        } else {
            super.onItemClick(item)
        }
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == null) {
            return
        }
        // Only the detection switch is forwarded, along with its new on state. Other switches are
        // ignored here and are not passed to super.
        if (mySwitch == itemDetectionSwitch) {
            actionListener?.onDetectionEnabled(mySwitch.isSwitchOn)
        }
    }
}
