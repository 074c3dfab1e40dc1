/*
 * Profile marker for the TiltBasedGarage and TiltBasedWindow setup types.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface AccessTiltBased : ProfileType
