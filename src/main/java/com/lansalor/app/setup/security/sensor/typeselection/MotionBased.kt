/*
 * Profile marker implemented by the Motion setup sensor type only.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface MotionBased : ProfileType
