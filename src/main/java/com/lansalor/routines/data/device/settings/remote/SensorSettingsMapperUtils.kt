/*
 * Returns the value of the first setting of the given subtype, or null when none matches or that
 * value is null.
 */
package com.lansalor.routines.data.device.settings.remote

import com.lansalor.routines.domain.device.settings.Setting

inline fun <reified SettingType : Setting<ValueType>, reified ValueType> List<Setting<*>>.getSettingValueIfPresent(): ValueType? =
    this.asSequence().filterIsInstance<SettingType>().firstOrNull()?.value
