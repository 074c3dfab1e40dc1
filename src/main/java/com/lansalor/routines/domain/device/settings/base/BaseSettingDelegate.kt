/*
 * Reads and writes one kind of setting inside a list shared with its owner, so each change lands
 * directly in the owner's list. Only the first entry of that exact class is read, replaced or
 * removed, and a null write deletes it.
 */
package com.lansalor.routines.domain.device.settings.base

import com.lansalor.routines.domain.device.settings.Setting
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

/**
 * General implementation of a setting delegate.
 * It is responsible for updating the list of settings when an update is made.
 */
open class BaseSettingDelegate<SettingType : Any, Settings : Setting<*>>(
    private val settingClazz: KClass<out Setting<out SettingType>>,
    private val settings: MutableList<Settings>
) {
    protected fun getValue(): SettingType? {
        return settingsIndex?.let { settings[it].value as SettingType }
    }

    protected fun setValue(value: SettingType?) {
        if (value == null) {
            settingsIndex?.let { settings.removeAt(it) }
            return
        }

        // This only works if the setting class takes the value as its single primary-constructor
        // argument.
        val setting = settingClazz.primaryConstructor!!.call(value) as Setting<*>

        if (settingsIndex != null) {
            settings[settingsIndex!!] = setting as Settings
        } else {
            settings.add(setting as Settings)
        }
    }

    private val settingsIndex: Int?
        get() {
            // Uses exact class equality, so an instance of a subclass of settingClazz is not a
            // match.
            val index = settings.indexOfFirst { it::class == settingClazz }
            return if (index >= 0) index else null
        }
}
