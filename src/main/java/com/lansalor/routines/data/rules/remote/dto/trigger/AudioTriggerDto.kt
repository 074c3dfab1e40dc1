/*
 * Adds an optional pair of flags to the common trigger fields, choosing which audio categories
 * fire the trigger.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto

class AudioTriggerDto(
    val objects: AudioObjectsDto?,
    enabled: Boolean,
    actions: TriggerTypeOrActionsDto,
) : TriggerDto(enabled, actions) {
    data class AudioObjectsDto(
        val smokeCoAlarm: Boolean,
        val otherAudio: Boolean
    )
}
