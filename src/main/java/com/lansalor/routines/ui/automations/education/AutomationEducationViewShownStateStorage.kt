package com.lansalor.routines.ui.automations.education

import com.lansalor.routines.ui.automations.education.model.AutomationEducationType

/**
 * A class that offers the possibility of saving the shown state for an [AutomationEducationType]
 * and check if it was shown or not.
 */
interface AutomationEducationViewShownStateStorage {

    /**
     * The controller treats true as "never show again" for that type.
     */
    fun wasShown(type: AutomationEducationType): Boolean

    fun set(type: AutomationEducationType, state: Boolean)
}
