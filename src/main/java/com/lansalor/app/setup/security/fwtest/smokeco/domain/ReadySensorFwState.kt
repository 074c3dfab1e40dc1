/*
 * Marker for the settings state before any test attempt has begun.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.domain

sealed interface ReadySensorFwState : SettingsSensorFwState
