/*
 * Converts names from the default trigger list into trigger types, and only two names are
 * recognised.
 */
package com.lansalor.routines.data.device.capabilities.remote.trigger

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.domain.common.triggers.TriggerType

class DefaultAutomationTriggersMapper : BaseMapper<String, TriggerType> {

    override fun map(entity: String): TriggerType {
        return mapTrigger(entity)
    }

    /**
     * A single unrecognised name throws and aborts the whole list, so no partial result is
     * returned.
     */
    override fun map(entity: List<String>): List<TriggerType> {
        return entity.map { mapTrigger(it) }
    }

    private fun mapTrigger(trigger: String) = when (trigger){
        "motionStart" -> TriggerType.Motion
        "audioStart" -> TriggerType.Audio
        else -> {
            throw IllegalStateException("Unexpected trigger type $trigger")
        }
    }
}
