package com.lansalor.commondi.holder

import com.lansalor.commondi.component.base.BaseComponent

/**
 * Keeps one component of type [Component].
 */
interface BaseComponentHolder<Component : BaseComponent> {

    fun get(): Component

    fun set(component: Component)

    fun clear()
}
