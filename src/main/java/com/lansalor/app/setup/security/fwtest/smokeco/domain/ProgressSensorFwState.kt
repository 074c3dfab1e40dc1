/*
 * Marker for settings states showing that a test attempt is running.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.domain

sealed interface ProgressSensorFwState : SettingsSensorFwState
