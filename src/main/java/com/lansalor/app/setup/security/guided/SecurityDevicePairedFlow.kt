/*
 * Drives the page sequence after security devices are paired to a hub. It picks a start page from
 * the paired and synced device lists, then moves between a category selection page and a
 * paired-device list page built by one lazily created factory. Selection pages supply no next page
 * of their own, so navigation from them falls to the base flow. The list page's secondary action
 * leads back to category selection. Both selection callbacks record the choice before calling
 * onNext.
 */
package com.lansalor.app.setup.security.guided

import android.content.res.Resources
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupFlowState.FromGatewaySetup
import com.lansalor.app.setup.SetupFlowState.InitialSetup
import com.lansalor.app.setup.SetupFlowState.PostOnboarding
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryTypeListener
import com.lansalor.app.setup.security.guided.data.GetUpdatedPairedDevicesInteractor
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.deviceselection.SecurityDeviceSelectionController
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.enums.SetupPageType.securityDeviceSelection
import com.lansalor.devices.setup.enums.SetupPageType.securitySelection

class SecurityDevicePairedFlow(resources: Resources, setupSessionModel: SetupSessionModel?, setupFlowHandler: SetupFlowHandler?,
                               val securityHub: GatewayArloSmartDevice,
                               val flowSetupState: SetupFlowState = InitialSetup
) :
    SetupFlow(resources, setupSessionModel, setupFlowHandler), SecurityCategoryTypeListener, SecurityDeviceSelectionController {


    private val factory: SecurityDevicePairedPageModelFactory by lazy {
        SecurityDevicePairedPageModelFactory(resources)
    }

    /**
     * Set by onSecurityCategoryTypeSelected for supported types only, and cleared by
     * resetSetupFlowVariables.
     */
    var selectedCategoryType: SecurityCategoryType? = null
    /**
     * Set by onSecurityDeviceSelected when the device's category is supported, and cleared
     * together with the category by resetSetupFlowVariables.
     */
    var selectedSecurityDevice: SecurityDevice? = null

    var shouldEndSecurityDeviceSetup: Boolean = false

    /**
     * Chooses the first page from the paired devices returned by the update interactor and from
     * whether the synced device list is empty. Any flow state other than the three handled ones
     * throws IllegalStateException.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        val pairedDevices =
            GetUpdatedPairedDevicesInteractor(pairedDeviceRepository = pairedDeviceRepository).invoke()
        val isEmptySyncedDeviceListForHubId = syncedDeviceRepository.getSyncedDevices().isEmpty()

        return when (flowSetupState) {
            FromGatewaySetup, InitialSetup -> {
                // Paired devices that are not onboarded yet lead to the paired list
                val isEmptyPairedListForHubId = pairedDevices.none { !it.isOnboarded }
                // Example: two paired devices, both onboarded, and no synced devices give category
                // selection. A single paired device that is not yet onboarded gives the paired
                // list.
                if (isEmptyPairedListForHubId && isEmptySyncedDeviceListForHubId)
                    factory.createSecurityCategorySelectionPageModel(securitySelection, securityHub.deviceName)
                else
                    factory.createSecuritySecurityPairedListPageModel(pageType = securityDeviceSelection)
            }
            PostOnboarding -> {
                // After onboarding every paired device counts, onboarded or not, so the same two
                // onboarded devices open the paired list here.
                if (pairedDevices.isEmpty() && isEmptySyncedDeviceListForHubId) {
                    factory.createSecurityCategorySelectionPageModel(securitySelection, securityHub.deviceName)
                } else
                    factory.createSecuritySecurityPairedListPageModel(pageType = securityDeviceSelection)
            }
            else -> error("Unexpected SetupFlowState value $flowSetupState")
        }
    }

    override fun getProductType() = ProductType.securityGroup

    override fun getNextSetupPageModel(): SetupPageModel? {
        // A null current page defers entirely to the base flow. Pages not listed below throw
        // IllegalStateException.
        return when (currentSetupPageModel?.setupPageType ?: return super.getNextSetupPageModel()) {
            // These selection pages yield null here, so the trailing elvis hands them to the base
            // flow's next page.
            SetupPageType.securitySelection,
            SetupPageType.securityDeviceSelection,
            -> null

            // This check reads both repositories directly, so onboarded paired devices also lead
            // to the paired list.
            SetupPageType.initialProgress -> {
                val existingSync = syncedDeviceRepository.getSyncedDevices()
                val existing = pairedDeviceRepository.getPairedDevices()

                // If there are paired or sync'd devices, then we should proceed to the RV page. If not we should display the category selection page
                if (existing.isEmpty() && existingSync.isEmpty()) {
                    factory.createSecurityCategorySelectionPageModel(securitySelection, securityHub.deviceName)
                } else {
                    factory.createSecuritySecurityPairedListPageModel(pageType = securityDeviceSelection)
                }
            }

            else -> error("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        } ?: super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        // From the paired-device list, the secondary action opens category selection. A null
        // current page uses the base implementation, and any other page throws.
        return when (currentSetupPageModel?.setupPageType ?: return super.getSecondaryActionSetupPageModel()) {
            securityDeviceSelection -> {
                factory.createSecurityCategorySelectionPageModel(securitySelection, securityHub.deviceName)
            }

            else -> throw IllegalStateException("Secondary action for ${currentSetupPageModel?.setupPageType} is not implemented")
        } ?: super.getSecondaryActionSetupPageModel()
    }

    /**
     * Stores the selected category type if it is supported and moves to the next page.
     */
    override fun onSecurityCategoryTypeSelected(categoryType: SecurityCategoryType) {
        // Unsupported types leave selectedCategoryType as it was, possibly still holding an
        // earlier choice, and onNext runs anyway.
        when (categoryType) {
            SecurityCategoryType.MultiSensor, SecurityCategoryType.Siren, SecurityCategoryType.Keypad -> {
                selectedCategoryType = categoryType
            }

            else -> Unit
        }
        onNext()
    }

    override fun onSecurityDeviceSelected(device: SecurityDevice) {
        // Same filter as the category callback: only multi-sensor, siren and keypad devices are
        // stored, but onNext is called for every device.
        when (device.categoryType) {
            SecurityCategoryType.MultiSensor,
            SecurityCategoryType.Siren,
            SecurityCategoryType.Keypad,
                -> {
                selectedSecurityDevice = device
            }
            else -> Unit
        }
        onNext()
    }

    fun resetSetupFlowVariables() {
        selectedCategoryType = null
        selectedSecurityDevice = null
    }
}
