/*
 * Marker for settings states that carry a completed attempt's test result.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.domain

sealed interface FinishedSensorFwState : SettingsSensorFwState
