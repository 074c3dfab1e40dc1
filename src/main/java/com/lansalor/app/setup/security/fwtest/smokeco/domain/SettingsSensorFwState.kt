/*
 * Common parent of the ready, progress and finished marker interfaces.
 */
package com.lansalor.app.setup.security.fwtest.smokeco.domain

sealed interface SettingsSensorFwState
