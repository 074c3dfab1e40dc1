/*
 * Empty root marker for the open-close, motion and water-leak detection interfaces.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface BaseDetectionType
