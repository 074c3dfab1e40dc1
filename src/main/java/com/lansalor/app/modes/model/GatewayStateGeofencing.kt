/*
 * Active-mode state reached through geofencing, also flagging an active schedule.
 */
package com.lansalor.app.modes.model

class GatewayStateGeofencing(modeName: String?, val isActiveSchedule: Boolean) : GatewayStateActiveMode(modeName)
