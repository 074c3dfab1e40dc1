/*
 * Declares the adapter that turns a Ready registration status into a GatewayArloSmartDevice;
 * ChimeV2DeviceAdapter implements it.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.adapter

import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.base.function.Adapter
import com.lansalor.devices.camera.GatewayArloSmartDevice

interface SoftApDiscoveredDeviceAdapter : Adapter<RegisterStatus.Ready, GatewayArloSmartDevice>
