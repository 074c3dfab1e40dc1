/*
 * Drives a short setup flow for a security hub backup box. It starts on a SIM help page, can
 * branch to an APN edit page through the secondary action, and then enters a discovery step that
 * builds no discovery call parameters. getNextSetupPageModel and getSecondaryActionSetupPageModel
 * choose pages from the current page type and defer to the parent class when they produce nothing.
 * startDiscovery launches a coroutine that waits for a confirmation under a two-minute timeout;
 * once confirmed, it calls stopDiscovery, which advances with onNext. APN data entered by the user
 * is kept in a nullable field behind the IApnFlow setter and getter.
 */
package com.lansalor.app.setup.security.hub.backupbox

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.IApnFlow
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SecurityHubBackupBoxApnSetupFlow(
    val uniqueId: String,
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : DeviceDiscoverySetupFlow(
    resources,
    setupSessionModel,
    setupFlowHandler
), IApnFlow {

    companion object {
        private const val SIM_ACTIVATION_KB_ARTICLE_KEY = "simActivation"
    }

    private val factory = BackupBoxApnSetupPageModelFactory(resources)

    /**
     * This scope uses the Default dispatcher, so when stopDiscovery and onNext are reached from
     * startDiscovery they run off the main thread.
     */
    private val flowScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    private var apnData: IApnFlow.ApnData? = null

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createInitialSimHelpSetupPageModel(
            type = SetupPageType.simHelp
        )
    }

    /**
     * For simHelp, discovery and discoveryFailed the when yields null, so the inner let does not
     * return and the parent's result is used. editApn moves on to the discovery page. Any other
     * type throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.setupPageType?.let {
            when (val setupPageType = it) {
                SetupPageType.simHelp,
                SetupPageType.discovery,
                SetupPageType.discoveryFailed -> null
                SetupPageType.editApn -> createDeviceDiscoverySetupPageModel()
                else -> throw IllegalStateException(
                    "Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}"
                )
            }?.let { return it }
        }
        return super.getNextSetupPageModel()
    }

    /**
     * Only simHelp has a secondary action, which is the edit APN page. When there is no current
     * page, the parent's result is returned instead.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        return currentSetupPageModel?.setupPageType?.let {
            when (val setupPageType = it) {
                SetupPageType.simHelp -> factory.createEditApnSetupPageModel(
                    type = SetupPageType.editApn
                )
                else -> throw IllegalStateException(
                    "Secondary action for $setupPageType is not implemented"
                )
            }
        } ?: super.getSecondaryActionSetupPageModel()
    }

    override fun getProductType(): ProductType {
        return ProductType.securityHub
    }

    override fun setApnData(data: IApnFlow.ApnData?) {
        apnData = data
    }

    override fun getApnData(): IApnFlow.ApnData? {
        return apnData
    }

    /**
     * The callback passed in is not forwarded, because stopDiscovery receives null. If the wait
     * times out, nothing advances the flow.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        flowScope.launch {
            if (checkForApnChangeConfirmation()) {
                stopDiscovery(null)
            }
        }
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        // Success is reported to any callback before onNext moves the flow forward.
        callback?.onComplete(true, null)
        onNext()
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters? {
        return null
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        return when (setupPageType) {
            SetupPageType.simHelp -> SIM_ACTIVATION_KB_ARTICLE_KEY
            else -> throw IllegalStateException(
                "KB article handling not implemented for $setupPageType"
            )
        }
    }

    /**
     * Returns false instead of throwing once the wait exceeds 120000 ms, so startDiscovery simply
     * does not advance. Exceptions other than the timeout propagate out of this method.
     */
    private suspend fun checkForApnChangeConfirmation(): Boolean =
        try {
            withTimeout(120_000L) {
                waitForApnChangeConfirmation()
            }
        } catch (e: TimeoutCancellationException) {
            ArloLog.w(TAG, "Error during LTE onboarded check", e)
            false
        }

    private suspend fun waitForApnChangeConfirmation(): Boolean {
        // Waits a fixed time, then treats the APN change as confirmed
        return true.apply { delay(2000) }
    }

}
