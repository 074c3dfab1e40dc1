/*
 * Setup flow for a security hub's backup box. It opens on a connection page built by
 * BackupBoxSetupPageModelFactory and leaves all page-to-page movement to the base SetupFlow. The
 * hub's unique id is kept so the onboarding fragment can look up the hub and build its presenter.
 * Before deferring to the superclass, getNextSetupPageModel lets through only a null page, a null
 * page type or the finish page, and throws on anything else.
 */
package com.lansalor.app.devices.security.hub.backupbox

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class BackupBoxOnboardingFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    hubUniqueId: String,
) :
    SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * Built from the same resources passed to the base class, so page text resolves consistently.
     */
    private val factory = BackupBoxSetupPageModelFactory(resources)

    val hubUniqueId: String

    init {
        this.hubUniqueId = hubUniqueId
    }

    override fun getProductType() = ProductType.securityHub

    override fun getInitialSetupPageModel(): SetupPageModel {
        // Passes finish to the factory, which is the one page type that getNextSetupPageModel
        // accepts besides null.
        return factory.createInitialBackupBoxSetupConnectionPageModel(SetupPageType.finish)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        if (currentSetupPageModel != null) {
            when (val setupPageType = currentSetupPageModel?.setupPageType) {
                null -> {} // handled by super class
                else -> {
                    when (setupPageType) {
                        SetupPageType.finish -> {} // handled by super class
                        else -> {
                            // Any other page type stops the flow with an exception instead of
                            // being passed to the base class.
                            throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
                        }
                    }
                }
            }
        }

        return super.getNextSetupPageModel()
    }
}
