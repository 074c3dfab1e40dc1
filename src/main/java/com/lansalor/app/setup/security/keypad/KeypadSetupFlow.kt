/*
 * Runs the keypad setup wizard as a page state machine: it picks the first page from the selected
 * device's onboarding state and the flow state, then maps the current page type to the next page
 * for primary and secondary actions. Page models come from a lazily built factory, and the
 * discovery outcome (whether associatedDevice is set) chooses the success or failure branch.
 * Whenever a branch yields null, the superclass decides the next page instead.
 */
package com.lansalor.app.setup.security.keypad

import android.content.res.Resources
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class KeypadSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    securityHub: GatewayArloSmartDevice,
    val setupFlowState: SetupFlowState = SetupFlowState.InitialSetup,
    selectedSecurityDevice: SecurityDevice?
) :
    SecurityDeviceSetupFlow<KeypadInfo>(
        resources,
        setupSessionModel,
        setupFlowHandler,
        securityHub,
        selectedSecurityDevice
    ) {

    /**
     * Built on the first page request, using the resources passed to the constructor.
     */
    private val factory: KeypadSetupPageModelFactory by lazy { KeypadSetupPageModelFactory(resources) }

    override fun getInitialSetupPageModel(): SetupPageModel {
        val onboardedSecurityDevice = selectedSecurityDevice

        // The Synced check runs before the resume check, so a synced device with an
        // OnboardingResume state still goes to naming and the resume id is ignored.
        return if (onboardedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Synced) {
            // The device is claimed before its naming page is returned.
            claimSecurityDevice(onboardedSecurityDevice)

            factory.createNameDeviceSetupPageModel(SetupPageType.nameDevice)
        } else if (setupFlowState is SetupFlowState.OnboardingResume) {
            // Resuming jumps straight to the location page, skipping introduction, discovery and
            // naming.
            initAssociatedDevice(setupFlowState.deviceId)

            factory.createFindKeypadLocationSetupPageModel(SetupPageType.findLocation)
        } else {
            factory.createKeypadIntroductionCarousel(SetupPageType.productIntroduction)
        }
    }

    override fun getProductType(): ProductType = ProductType.keypad

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters =
        DiscoveryCallParameters(deviceDescription.modelIds, null, null)

    override fun getNextSetupPageModel(): SetupPageModel? {
        val nextPage: SetupPageModel? = when (currentSetupPageModel?.setupPageType) {
            SetupPageType.productIntroduction -> factory.createRemoveBatteryCoverCarousel(
                SetupPageType.removeBatteryCover
            )

            SetupPageType.removeBatteryCover -> factory.createDiscoveryReadinessSetupPageModel(
                SetupPageType.discoveryReadiness
            )

            // Both pages lead to discovery, so discovery, discoveryFailed, pressSync and discovery
            // repeat until a device is found.
            SetupPageType.discoveryReadiness,
            SetupPageType.pressSync -> factory.createDiscoverySetupPageModel(SetupPageType.discovery)

            SetupPageType.discovery -> {
                // A null associatedDevice after discovery means no keypad was found.
                if (associatedDevice == null) {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.discoveryFailed)
                } else {
                    factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }
            }

            SetupPageType.discoverySuccess -> factory.createNameDeviceSetupPageModel(
                SetupPageType.nameDevice
            )

            SetupPageType.discoveryFailed -> factory.createKeypadSyncSetupPageModel(
                SetupPageType.pressSync
            )

            SetupPageType.nameDevice -> {
                // The onboarded state is updated before the location page is built.
                selectedSecurityDevice.updateOnboardedState()

                factory.createFindKeypadLocationSetupPageModel(SetupPageType.findLocation)
            }

            SetupPageType.findLocation -> factory.createAttachKeypadSetupPageModel(
                SetupPageType.attachMountingPlate
            )

            SetupPageType.attachMountingPlate -> {
                // The device is added to the session before the finish page is chosen.
                addDeviceToSetupSessionModel()

                val securityDevice = selectedSecurityDevice
                // Linked completion needs both Provisioned and paired; a null device or either
                // condition failing gives the unlinked page.
                if (securityDevice?.onboardState == SecurityDeviceOnboardState.Provisioned && securityDevice.isPaired) {
                    factory.createSetupCompletedForLinkedDeviceSetupPageModel(
                        SetupPageType.finishLinkedSetup,
                        requireNotNull(associatedDevice?.uniqueId)
                    )
                } else {
                    factory.createSetupCompletedForUnlinkedDeviceSetupPageModel(
                        SetupPageType.finish,
                        requireNotNull(associatedDevice?.uniqueId)
                    )
                }
            }

            // No current page and both finish pages give null, which hands the choice to the
            // superclass.
            null,
            SetupPageType.finish,
            SetupPageType.finishLinkedSetup -> null

            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }

        // Page types not listed above have already thrown IllegalStateException before this
        // fallback.
        return nextPage ?: super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        val secondaryActionPage: SetupPageModel? = when (currentSetupPageModel?.setupPageType) {
            SetupPageType.discoveryReadiness -> factory.createKeypadSyncSetupPageModel(SetupPageType.pressSync)

            SetupPageType.finish -> {
                // Only the finish page sets the re-entry flag; it returns null so the superclass
                // picks the page.
                isDeviceSelectionReentry = true
                null
            }

            null -> null

            else -> throw IllegalStateException("Secondary action for ${currentSetupPageModel?.setupPageType} is not implemented")
        }

        return secondaryActionPage ?: super.getSecondaryActionSetupPageModel()
    }

    /**
     * Always throws NotImplementedError, whatever page type is passed, including null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        throw NotImplementedError("https://issues.example/browse/ANDAPP-16862")
    }
}
