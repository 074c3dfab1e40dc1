/*
 * Creates DevicePinger instances; DefaultDevicePingerFactory is one implementation.
 */
package com.lansalor.app.communication.device.pinger

interface DevicePingerFactory {
    fun createDevicePinger(): DevicePinger
}
