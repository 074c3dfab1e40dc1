package com.lansalor.routines.domain.device.settings.base

import com.lansalor.routines.domain.device.settings.Setting
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Should be used with the getter/setter property delegate. Enables the use of the mandatory settings.
 * (Turns non-null settings to non-null delegates, so they won't be forced to be nullable.)
 */
class NonNullSettingDelegate<SettingType : Any, Settings : Setting<*>>(
    settingClazz: KClass<out Setting<out SettingType>>,
    settings: MutableList<Settings>
) : BaseSettingDelegate<SettingType, Settings>(settingClazz, settings),
    ReadWriteProperty<Any, SettingType> {

    /**
     * Throws IllegalArgumentException if the list holds no setting of this class.
     */
    override fun getValue(
        thisRef: Any,
        property: KProperty<*>
    ): SettingType = requireNotNull(getValue())

    /**
     * The value is never null here, so this only adds or replaces.
     */
    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: SettingType
    ) { setValue(value) }
}
