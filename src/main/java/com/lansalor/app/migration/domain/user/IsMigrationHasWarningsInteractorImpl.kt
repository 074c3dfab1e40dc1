/*
 * Reports migration warnings when the non-migratable device lookup returns anything. The lookup is
 * built fresh from the injected deviceUtils on each call.
 */
package com.lansalor.app.migration.domain.user

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.migration.domain.device.GetArloDevicesInNonMigratableStateInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.migration.domain.account.IsMigrationHasWarningsInteractor

class IsMigrationHasWarningsInteractorImpl(
        val arloAutomationConfig: ArloAutomationConfig,
        val deviceUtils: DeviceUtils) : IsMigrationHasWarningsInteractor {

    override suspend operator fun invoke(): Boolean {
        return GetArloDevicesInNonMigratableStateInteractor(deviceUtils).invoke().isNotEmpty()
    }
}
