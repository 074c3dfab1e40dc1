/*
 * Adds optional object categories and zones to the common trigger fields. The mapper reads their
 * presence, not their content. Gson keys are remapped where the Kotlin names differ.
 */
package com.lansalor.routines.data.rules.remote.dto.trigger

import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.google.gson.annotations.SerializedName

class MotionTriggerDto(
    val objects: MotionObjectsDto?,
    @SerializedName("PIRZones")
    val pirZones: Map<String, Any>?,
    enabled: Boolean,
    actions: TriggerTypeOrActionsDto
) : TriggerDto(enabled, actions) {
    data class MotionObjectsDto(
        val person: Map<String, Any>?,
        @SerializedName("package")
        val packageObject: Any?,
        val vehicle: Any?,
        val animal: Any?,
        val other: Any?
    )
}
