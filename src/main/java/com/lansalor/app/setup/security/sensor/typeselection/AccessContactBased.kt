/*
 * Profile marker for the Door, ContactGarage and ContactWindow setup types.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface AccessContactBased : ProfileType
