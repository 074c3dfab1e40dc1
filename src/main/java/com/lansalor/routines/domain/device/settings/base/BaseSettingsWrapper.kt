package com.lansalor.routines.domain.device.settings.base

import com.lansalor.routines.domain.device.settings.Setting

/**
 * Base settings wrapper for android needs. All child settings wrappers must extend this class, so they will have
 * easy access to the getter and setter property delegates. See NullableSettingDelegate,
 * NonNullSettingDelegate and its parent, BaseSettingDelegate, for details.
 */
open class BaseSettingsWrapper<SettingsType : Setting<*>>(settings: List<SettingsType>) {

    /**
     * The list of settings the wrapped class has as a list of generics.
     */
    protected val settings: MutableList<SettingsType> = settings.toMutableList()

    /**
     * Reading throws IllegalArgumentException when no setting of this class is present. Delegates
     * edit the wrapper's copy, never the list passed in.
     */
    internal inline fun <reified SettingType : Setting<SettingValueType>, SettingValueType : Any> mandatorySetting()
        = NonNullSettingDelegate<SettingValueType, SettingsType>(SettingType::class, settings)

    /**
     * Reading gives null when absent; assigning null removes the entry.
     */
    internal inline fun <reified SettingType : Setting<SettingValueType>, SettingValueType : Any> optionalSetting()
        = NullableSettingDelegate<SettingValueType, SettingsType>(SettingType::class, settings)
}
