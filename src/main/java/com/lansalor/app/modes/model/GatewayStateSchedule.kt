/*
 * Active-mode state returned when a schedule is in effect.
 */
package com.lansalor.app.modes.model

class GatewayStateSchedule(modeName: String?) : GatewayStateActiveMode(modeName)
