/*
 * Separates automation panic triggers from manual ones; the value is passed when routing to the
 * lights settings screen.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton

enum class PanicTriggerType {
    AUTOMATION, MANUAL
}
