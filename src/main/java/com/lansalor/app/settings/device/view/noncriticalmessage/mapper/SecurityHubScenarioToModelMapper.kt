/*
 * Builds the non-critical message models for a security hub from settings message scenarios. It
 * covers six scenarios: offline, LTE activated, LTE pending activation, no SIM inserted, update
 * available and updating. Actions go to ActionProcessor with this hub or open a help article. The
 * three dismissible scenarios first store a per-device dismissed flag in
 * DeviceFlagStorageRepository, keyed by unique id, and then call refresh with their own scenario.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.view.Action
import com.lansalor.app.settings.device.view.ActionProcessor
import com.lansalor.app.settings.device.view.KbArticle
import com.lansalor.app.settings.device.view.KbArticleDisplayer
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubLteActivatedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubLtePendingActivationScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubNoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubUpdateAvailableScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubUpdatingScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.security.hub.SecurityHub

class SecurityHubScenarioToModelMapper(
    private val device: SecurityHub,
    private val articleDisplayer: KbArticleDisplayer,
    private val actionsProcessor: ActionProcessor,
    private val refresh: (SettingsMessageScenario) -> Unit,
    private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository
) : BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * Each branch matches one scenario type. Any other scenario throws IllegalArgumentException
     * naming the entity. Note that UpdateAvailable maps to the builder named UpdateRequired.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is SecurityHubOfflineScenario -> {
                createOfflineScenarioModel()
            }
            is SecurityHubLteActivatedScenario -> {
                createLteActivatedScenario()
            }
            is SecurityHubLtePendingActivationScenario -> {
                createLtePendingActivationScenario()
            }
            is SecurityHubNoSimInsertedScenario -> {
                createNoSimInsertedScenarioModel()
            }
            is SecurityHubUpdateAvailableScenario -> {
                createSecurityHubUpdateRequiredScenarioModel()
            }
            is SecurityHubUpdatingScenario -> {
                createSecurityHubUpdatingScenarioModel()
            }
            else -> throw IllegalArgumentException("$entity has not implemented yet!")
        }
    }

    /**
     * The action sends OPEN_LTE_SETUP to the action processor with this hub. The dismiss callback
     * stores the no-SIM flag and then refreshes this scenario.
     */
    private fun createNoSimInsertedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SecurityHubNoSimInsertedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor.processAction(
                    action = Action.OPEN_LTE_SETUP,
                    device = device
                )
            },
            dismissCallback = {
                device.uniqueId?.let {
                    // The flag is written only when uniqueId is non-null. refresh below runs
                    // either way, so a hub with no id is refreshed without anything being stored.
                    localDeviceFlagStorageRepository.setNoSimInsertedMessageDismissed(
                        uniqueId = it,
                        dismissed = true
                    )
                }
                refresh(SecurityHubNoSimInsertedScenario)
            }
        )
    }

    /**
     * The offline model is display-only: it has no action and no dismiss callback.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SecurityHubOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )
    }

    /**
     * The LTE-activated message has no action; its only callback is dismiss.
     */
    private fun createLteActivatedScenario(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SecurityHubLteActivatedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                device.uniqueId?.let {
                    // The write happens before refresh is invoked, so refresh runs after the
                    // dismissed flag for this hub is stored. It is skipped when uniqueId is null.
                    localDeviceFlagStorageRepository.setLteActivatedMessageDismissed(
                        uniqueId = it,
                        dismissed = true
                    )
                }
                refresh.invoke(SecurityHubLteActivatedScenario)
            }
        )
    }

    /**
     * The action opens the fixed LTE_PENDING_ACTIVATION article rather than a device-type article.
     * Dismissing follows the same store-then-refresh pattern.
     */
    private fun createLtePendingActivationScenario(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SecurityHubLtePendingActivationScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                articleDisplayer.showArticle(
                    KbArticle.LTE_PENDING_ACTIVATION
                )
            },
            dismissCallback = {
                device.uniqueId?.let {
                    // Keyed by the hub's unique id. Without an id nothing is stored, but refresh
                    // still runs with SecurityHubLtePendingActivationScenario.
                    localDeviceFlagStorageRepository.setLtePendingActivationMessageDismissed(
                        uniqueId = it,
                        dismissed = true
                    )
                }
                refresh.invoke(SecurityHubLtePendingActivationScenario)
            }
        )
    }

    /**
     * Builds the model for SecurityHubUpdateAvailableScenario. Its action sends
     * UPDATE_SECURITY_HUB with this hub to the processor, and it cannot be dismissed.
     */
    private fun createSecurityHubUpdateRequiredScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SecurityHubUpdateAvailableScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor.processAction(
                    action = Action.UPDATE_SECURITY_HUB,
                    device = device
                )
            },
            dismissCallback = null
        )
    }

    /**
     * The model shown while the hub is updating carries no callbacks, only the name and id.
     */
    private fun createSecurityHubUpdatingScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SecurityHubUpdatingScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )
    }
}
