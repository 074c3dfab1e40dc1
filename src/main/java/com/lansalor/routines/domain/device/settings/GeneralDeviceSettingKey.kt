/*
 * A stateless settings key marked as SettingsConfigurable, whose instances compare by identity.
 */
package com.lansalor.routines.domain.device.settings

class GeneralDeviceSettingKey : SettingsConfigurable
