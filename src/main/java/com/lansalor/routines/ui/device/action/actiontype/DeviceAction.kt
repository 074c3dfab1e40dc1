/*
 * Pairs an action type with selection and availability flags.
 */
package com.lansalor.routines.ui.device.action.actiontype

data class DeviceAction(val actionType: ActionType, val isSelected: Boolean, val isAvailable: Boolean)
