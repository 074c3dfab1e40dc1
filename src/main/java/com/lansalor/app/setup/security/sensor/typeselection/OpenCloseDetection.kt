/*
 * Detection marker shared by Door and every Window and Garage subtype.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface OpenCloseDetection : BaseDetectionType
