package com.lansalor.routines.domain.device.settings.base

import com.lansalor.routines.domain.device.settings.Setting
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Should be used with the getter/setter property delegate. Enables the use of the optional settings.
 * (Turns non-null settings to nullable delegates, so they will be nullable.)
 */
class NullableSettingDelegate<SettingType : Any, Settings : Setting<*>>(
    settingClazz: KClass<out Setting<out SettingType>>,
    settings: MutableList<Settings>
) : BaseSettingDelegate<SettingType, Settings>(settingClazz, settings),
    ReadWriteProperty<Any, SettingType?> {

    /**
     * Null means the list holds no setting of this exact class.
     */
    override fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): SettingType? = getValue()

    /**
     * Null removes the setting; any other value adds or replaces it.
     */
    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: SettingType?
    ) { setValue(value) }
}
