/*
 * Supplies a device automation settings repository on demand. Each call asks the routines module
 * for the repository of the location the setup session holds at that moment, not when the provider
 * was built.
 */
package com.lansalor.app.setup.routines

import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class SetupDeviceAutomationsSettingsRepositoryProvider(
                                private val setupSessionModel: SetupSessionModel,
                                private val routinesModule: RoutinesModule) : () -> DeviceAutomationSettingsRepository {

    override fun invoke(): DeviceAutomationSettingsRepository =
            routinesModule.getDevicesAutomationsSettingsRepository(
                    setupSessionModel.getUserLocation().locationId)
}
