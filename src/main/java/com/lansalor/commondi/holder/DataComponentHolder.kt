/*
 * Keeps at most one component at a time. init builds it from data only when none is held. get
 * throws until init or set has run. set replaces the held component unconditionally, and clear
 * drops it so a later init builds afresh.
 */
package com.lansalor.commondi.holder

import com.lansalor.commondi.component.base.BaseComponent

abstract class DataComponentHolder<Component : BaseComponent, Data : Any> : BaseComponentHolder<Component> {

    private var component: Component? = null

    override fun get(): Component {
        return requireNotNull(component) { "${javaClass.simpleName} — component not found" }
    }

    /**
     * While a component is held, a repeated init ignores its data, so call clear first to rebuild
     * from new data.
     */
    fun init(data: Data) {
        if (component == null) {
            val builtComponent = build(data)
            component = builtComponent
        }
    }

    override fun set(component: Component) {
        this.component = component
    }

    /**
     * Builds and returns the component from the given data.
     */
    protected abstract fun build(data: Data): Component

    override fun clear() {
        component = null
    }
}
