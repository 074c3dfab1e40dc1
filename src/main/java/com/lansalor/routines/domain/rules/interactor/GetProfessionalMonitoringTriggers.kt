/*
 * Declares a suspending contract that turns a list of rules into trigger types grouped by device
 * id; implementations decide which ones.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule

interface GetProfessionalMonitoringTriggers {
    suspend operator fun invoke(rules: List<Rule>): Map<DeviceId, List<TriggerType>>
}
