/*
 * Converts the optional rule DTO into the domain RuleConfiguration.
 */
package com.lansalor.routines.data.device.capabilities.remote.rulesconfig

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.domain.device.capabilities.RuleConfiguration

class RuleConfigurationMapper : BaseMapper<RuleConfigurationDto?, RuleConfiguration> {

    /**
     * A null DTO yields RuleConfiguration(false), the same result as a DTO whose flag is false.
     */
    override fun map(entity: RuleConfigurationDto?): RuleConfiguration =
        RuleConfiguration(entity?.multipleTriggersPerAction ?: false)
}
