/*
 * Tells which panic trigger, automation or manual, an update targets.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model

enum class PanicStateTriggerType {

    AUTOMATION,

    MANUAL
}
