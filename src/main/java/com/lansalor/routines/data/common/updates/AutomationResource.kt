/*
 * Names the automation resources; the parser's valueOf calls match these exact constant names.
 */
package com.lansalor.routines.data.common.updates

import androidx.annotation.Keep

@Keep
enum class AutomationResource {
    modes,
    rules,
    info,
    schedules,
    activeMode,
    automations,
    geofences,
    shortcuts,
    settings,
    panic,
    entryExitDelay,
    exceptionSensors,
    panicState,
	panicSettings,
	active
}
