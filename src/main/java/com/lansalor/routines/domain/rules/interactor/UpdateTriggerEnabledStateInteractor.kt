/*
 * Builds the settings for one trigger type with only its enabled flag changed. It finds that
 * type's trigger in the given list through GetTriggerByTriggerTypeInteractor and starts from its
 * settings or from a disabled default of the matching kind. It then returns a copy with isEnabled
 * replaced, so fields such as enabled types are kept.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.DefaultTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.rules.settings.TriggerSettings

class UpdateTriggerEnabledStateInteractor(private val getTriggerByTriggerTypeInteractor: GetTriggerByTriggerTypeInteractor) {

    operator fun invoke(
        triggerType: TriggerType,
        isEnabled: Boolean,
        triggers: List<Trigger>
    ): TriggerSettings {
        // Fall back to disabled default settings for the trigger type when no trigger exists yet
        val currentTriggerSettings = getTriggerByTriggerTypeInteractor.invoke(triggerType, triggers)?.triggerSettings ?: when (triggerType) {
            // Motion and Audio defaults start with no enabled types, and every other trigger type
            // gets plain default settings.
            TriggerType.Motion -> MotionTriggerSettings(isEnabled = false, emptyList())
            TriggerType.Audio -> AudioTriggerSettings(isEnabled = false, emptyList())
            else -> DefaultTriggerSettings(isEnabled = false)
        }
        // This when covers all three settings types with no else branch, so a new TriggerSettings
        // subtype will not compile until it is handled here.
        return when (currentTriggerSettings) {
            is MotionTriggerSettings -> currentTriggerSettings.copy(isEnabled = isEnabled)
            is AudioTriggerSettings -> currentTriggerSettings.copy(isEnabled = isEnabled)
            is DefaultTriggerSettings -> currentTriggerSettings.copy(isEnabled = isEnabled)
        }
    }
}
