/*
 * Shows motion settings for either a security sensor or a security hub, picking the presenter by
 * device type in createPresenter. The presenter pushes state in through the View setters, which
 * create switch and entry items on first use and place them in the base class's
 * additionalMainItems and additionalSettingsItems before calling refresh. Turning detection on or
 * off rebuilds those lists from the kept items, so items are not lost when hidden. Switch taps and
 * item clicks go back to the registered ActionListener.
 */
package com.lansalor.app.settings.sensor.motion.ui

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl
import com.lansalor.app.settings.motiontest.domain.interactor.hub.GetMotionSettingInteractorFactory
import com.lansalor.app.settings.motiontest.domain.interactor.hub.UpdateHubMotionSettingsInteractorFactory
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsFragment
import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorMotionEnabledInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorPetSenseEnabledInteractorFactory
import com.lansalor.app.settings.sensor.motion.ui.hub.SettingsSecurityHubMotionPresenter
import com.lansalor.app.settings.sensor.motion.ui.sensor.SettingsSensorProfileMotionPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.commonresources.R as RString

class SettingsProfileMotionFragment : BaseSensorSettingsFragment<SettingsProfileMotionContract.Presenter>(), SettingsProfileMotionContract.View {

    /**
     * Each item is created on first use and then kept; null means that option was never made
     * available, so setDetectionEnabled skips it.
     */
    private var itemPetSenseLedSwitch: EntryItemSwitch? = null
    private var itemMotionLedSwitch: EntryItemSwitch? = null
    private var itemDetectionSensitivity: EntryItem? = null

    /**
     * Set by the presenter; until then every user action is dropped by the safe calls.
     */
    private var actionListener: SettingsProfileMotionContract.ActionListener? = null

    /**
     * Set action listener
     *
     * @param listener listener for actions
     */
    override fun setActionListener(listener: SettingsProfileMotionContract.ActionListener) {
        this.actionListener = listener
    }

    /**
     * For a real sensor this adds the motion LED switch once and shows the informational text with
     * a learn-more action; for a virtual sensor it only clears that text and leaves any existing
     * LED switch in place.
     */
    override fun setVirtualSensor(isVirtual: Boolean) {
        if (!isVirtual) {

            if (itemMotionLedSwitch == null) {
                this.itemMotionLedSwitch = EntryItemSwitch(getString(RString.string.affd73170a2b814fdea728d589f34674d), getString(RString.string.abe3956e68865a23334ac6622dc90f200))
                additionalSettingsItems.add(itemMotionLedSwitch!!)
            }

            setPrimaryInformationalText(getString(RString.string.a83dffff0e2dd12cbc727020165e87809))
            setLearnMoreAction {
                actionListener?.onLearnMore()
            }
        } else {
            //if the sensor is a virtual sensor
            setPrimaryInformationalText(null)
        }
    }

    /**
     * Calls the base implementation first, then rebuilds both lists from the kept fields:
     * sensitivity in the main items, and pet sense before motion LED in the settings items, so
     * repeated enable calls never duplicate entries.
     */
    override fun setDetectionEnabled(isEnabled: Boolean) {
        super.setDetectionEnabled(isEnabled)

        if (isEnabled) {
            //activating extra options
            additionalMainItems.clear()
            if (itemDetectionSensitivity != null) {
                additionalMainItems.add(itemDetectionSensitivity!!)
            }

            additionalSettingsItems.clear()
            if (itemPetSenseLedSwitch != null) {
                additionalSettingsItems.add(itemPetSenseLedSwitch!!)
            }
            if (itemMotionLedSwitch != null) {
                additionalSettingsItems.add(itemMotionLedSwitch!!)
            }
        } else {
            //disabling extra options
            additionalMainItems.clear()
            // The fields are kept, so a later enable restores the same items with their switch
            // states.
            additionalSettingsItems.clear()
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBarTitle(getString(R.string.settings_secondary))
        val headerDescription = getString(RString.string.ae8ba834bfab75d21c4c6fdd005ac2364)
        setHeaderDescription(headerDescription)

    }

    /**
     * If the switch was never created only the refresh happens.
     */
    override fun setMotionLedEnabled(isEnabled: Boolean) {
        itemMotionLedSwitch?.isSwitchOn = isEnabled
        refresh()
    }

    override fun setPetSense(isEnabled: Boolean) {
        itemPetSenseLedSwitch?.isSwitchOn = isEnabled
        refresh()
    }

    /**
     * Hiding clears the main items, which this class fills only with the sensitivity entry;
     * showing adds nothing back, and the entry returns on the next setMotionDetectionSensitivity
     * or setDetectionEnabled(true).
     */
    override fun setMotionDetectionSensitivityVisibility(isVisible: Boolean) {
        if (!isVisible) {
            additionalMainItems.clear()
        }
        refresh()
    }

    override fun setPetSenseAvailable(available: Boolean) {
        // Only true acts; false never removes an existing switch.
        if (available) {

            if (itemPetSenseLedSwitch == null) {
                this.itemPetSenseLedSwitch = EntryItemSwitch(getString(RString.string.af165ab0b01c2d08e063c83609ea91add), getString(RString.string.ab38356ec703b78e7130f3c1e1de9c83c))
                // Inserted at index 0 so pet sense sits above the motion LED switch even when
                // setVirtualSensor ran first.
                additionalSettingsItems.add(0, itemPetSenseLedSwitch!!)
            }
        }
    }

    override fun setMotionDetectionSensitivity(sensitivity: Int) {
        // A new entry is built on every call and replaces whatever the main items held; for
        // example, sensitivity 3 shows the text "3" with an arrow, and a click asks the listener
        // to open sensitivity.
        itemDetectionSensitivity = EntryItem(getString(RString.string.af89906e9b86f41a2d975069e0d106e04))
        (itemDetectionSensitivity as EntryItem).setText(sensitivity.toString())
        (itemDetectionSensitivity as EntryItem).setArrowVisible(true)
        (itemDetectionSensitivity as EntryItem).setOnItemClickAction {
            actionListener?.onMotionDetectionSensitivity()
        }

        additionalMainItems.clear()
        additionalMainItems.add(itemDetectionSensitivity!!)
        refresh()

    }

    /**
     * Matches the tapped switch against the base class's detection switch and the two kept
     * switches and forwards its new state; any other switch is ignored.
     */
    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == null) {
            return
        }

        if (mySwitch == itemDetectionSwitch) {
            actionListener?.onDetectionEnabled(mySwitch.isSwitchOn)
        } else {
            if (mySwitch == itemMotionLedSwitch) {
                actionListener?.onMotionLedEnabled(mySwitch.isSwitchOn)
            } else if (mySwitch == itemPetSenseLedSwitch) {
                actionListener?.onPetSenseEnabled(mySwitch.isSwitchOn)
            }
        }
    }

    /**
     * Sensors get the sensor presenter with sensor interactors and their parent hub, and that
     * parent must be a SecurityHub or the cast throws ClassCastException; hubs get the hub
     * presenter. Both presenters share the same repository providers.
     */
    override fun createPresenter(bundle: Bundle, device: ArloSmartDevice): SettingsProfileMotionContract.Presenter {
        val userLocationsRepositoryProvider = { provideUserLocationsRepository() }
        val deviceAutomationsSettingsProvider = RoutinesModule::getDevicesAutomationsSettingsRepository
        return if (device is SensorInfo) {
            val hubDevice = device.parent as SecurityHub
            SettingsSensorProfileMotionPresenter(device,
                    hubDevice,
                    GetSensorMotionSettingInteractorFactory(userLocationsRepositoryProvider, deviceAutomationsSettingsProvider),
                    UpdateSensorPetSenseEnabledInteractorFactory(userLocationsRepositoryProvider, deviceAutomationsSettingsProvider),
                    UpdateSensorMotionEnabledInteractorFactory(userLocationsRepositoryProvider, deviceAutomationsSettingsProvider),
                    DeviceCapabilitiesProviderImpl(DeviceUtils::getInstance),
                    DeviceSupport.getInstance().getDeviceDescription(ProductType.securitySensor),
                    DeviceNotificationManager)

        } else if (device is SecurityHub) {
            SettingsSecurityHubMotionPresenter(device,
                    GetMotionSettingInteractorFactory(userLocationsRepositoryProvider, deviceAutomationsSettingsProvider),
                    UpdateHubMotionSettingsInteractorFactory(userLocationsRepositoryProvider, deviceAutomationsSettingsProvider),
                    DeviceCapabilitiesProviderImpl(DeviceUtils::getInstance))
        } else {
            throw IllegalStateException("Unable to create presenter for this device.")
        }
    }
}
