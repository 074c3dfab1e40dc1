/*
 * Converts the entry/exit delay DTO to domain state and back. The choice between Active and
 * Inactive comes from comparing the expiration timestamp with the current clock. Trigger strings
 * go through the injected device trigger mapper, and null, "manual" or unrecognised values fall
 * back to the manual trigger.
 */
package com.lansalor.routines.data.modes.active.remote.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.modes.active.remote.EntryExitDelayDto
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.modes.active.EntryExitDelayState

class EntryExitDelayMapper(
    private val deviceTriggerMapper: BaseTwoWayMapper<String, TriggerType>
) : BaseTwoWayMapper<EntryExitDelayDto, EntryExitDelayState> {

    override fun map(entity: EntryExitDelayDto): EntryExitDelayState {
        // A missing expiration counts as 0 and so always gives Inactive. Because the test is
        // strict, expiration 1000 with the clock at 2000 gives Inactive, while an expiration equal
        // to the current millisecond gives Active.
        return if ((entity.expiration ?: 0L) < System.currentTimeMillis()) {
            EntryExitDelayState.Inactive
        } else {
            EntryExitDelayState.Active(
                type = if (entity.entryDelay == true) {
                    EntryExitDelayState.EntryExitType.Entry
                } else {
                    EntryExitDelayState.EntryExitType.Exit
                },
                expirationTime = entity.expiration ?: 0L,
                trigger = mapTrigger(entity.triggerId),
                alertId = entity.alertId
            )
        }
    }

    override fun mapInverse(entity: EntryExitDelayState): EntryExitDelayDto {
        // Inactive has no trigger or alert, so it is written with entryDelay false, the manual
        // trigger string and a null alert id.
        return EntryExitDelayDto(
            expiration = when (entity) {
                is EntryExitDelayState.Active -> entity.expirationTime
                // Inactive is written as expiring now, so reading it back through map gives
                // Inactive once the clock has moved past that timestamp.
                EntryExitDelayState.Inactive -> System.currentTimeMillis()
            },
            entryDelay = entity is EntryExitDelayState.Active && entity.type == EntryExitDelayState.EntryExitType.Entry,
            triggerId = if (entity is EntryExitDelayState.Active) mapInverseTrigger(entity.trigger) else mapInverseTrigger(
                EntryExitDelayState.DelayTrigger.Manual
            ),
            alertId = if (entity is EntryExitDelayState.Active) entity.alertId else null
        )
    }

    private fun mapTrigger(trigger: String?): EntryExitDelayState.DelayTrigger {
        return when {
            trigger == null -> EntryExitDelayState.DelayTrigger.Manual
            // The comparison ignores case, so "Manual" and "MANUAL" also land here.
            trigger.lowercase() == "manual" -> EntryExitDelayState.DelayTrigger.Manual
            else -> try {
                EntryExitDelayState.DelayTrigger.DeviceTrigger(deviceTriggerMapper.map(trigger))
            } catch (e: Exception) {
                ArloLog.w(TAG, "Unexpected value for the trigger - $trigger", e)
                EntryExitDelayState.DelayTrigger.Manual
            }
        }
    }

    private fun mapInverseTrigger(trigger: EntryExitDelayState.DelayTrigger): String {
        return when (trigger) {
            is EntryExitDelayState.DelayTrigger.DeviceTrigger ->
                deviceTriggerMapper.mapInverse(
                    trigger.triggerType
                )

            // Writes the lowercase "manual" that mapTrigger reads back as Manual.
            EntryExitDelayState.DelayTrigger.Manual -> "manual"
        }
    }
}
