/*
 * Turns one motion type on or off in a copy of the given motion trigger settings, replacing only
 * enabledTypes.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings

class UpdateMotionTriggerSettingsSmartObjectsInteractor(
    private val smartObject: MotionTriggerSettings.Type,
    private val isEnabled: Boolean,
    private val motionTriggerSettings: MotionTriggerSettings
) {

    operator fun invoke(): MotionTriggerSettings {
        val smartObjects = if (isEnabled) {
            motionTriggerSettings.enabledTypes + smartObject
        } else {
            motionTriggerSettings.enabledTypes - smartObject
        }
        // distinct() drops the repeat that enabling an already present type creates: [X] plus X
        // gives [X, X], which is stored as [X].
        return motionTriggerSettings.copy(enabledTypes = smartObjects.distinct())
    }
}
