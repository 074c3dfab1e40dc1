/*
 * Empty root marker extended by the four access, motion and water-leak profile interfaces.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface ProfileType
