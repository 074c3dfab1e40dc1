/*
 * Field-less base that the audio and light settings DTOs extend.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

open class DeviceAutomationSettingsDto
