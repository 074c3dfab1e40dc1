/*
 * Closed set of automation kinds; the shown implementers are GeneralAutomation, Geofence and
 * Schedule.
 */
package com.lansalor.routines.ui.automations.action.model

sealed interface Automation
