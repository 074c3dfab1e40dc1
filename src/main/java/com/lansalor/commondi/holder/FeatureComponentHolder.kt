package com.lansalor.commondi.holder

import com.lansalor.commondi.component.base.BaseComponent

/**
 * Holds at most one component of a feature, built by the feature itself on the first get call.
 */
abstract class FeatureComponentHolder<Component : BaseComponent> : BaseComponentHolder<Component> {

    @Volatile
    private var component: Component? = null

    override fun get(): Component {
        // Built once; concurrent first calls wait for the same instance instead of building two.
        return component ?: synchronized(this) {
            component ?: build().also { component = it }
        }
    }

    /**
     * Replaces any existing component, so the next get returns the given one.
     */
    override fun set(component: Component) {
        this.component = component
    }

    /**
     * Builds the component from the feature's own dependencies.
     */
    protected abstract fun build(): Component

    /**
     * The next get builds a new component.
     */
    override fun clear() {
        component = null
    }
}
