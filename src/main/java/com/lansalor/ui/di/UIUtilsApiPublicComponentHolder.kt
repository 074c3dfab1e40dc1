/*
 * Builds the UI utils Dagger component from DependenciesImpl. Because build() produces
 * UIUtilsApiComponentInternal, internal can cast the result of get() down to that type.
 */
package com.lansalor.ui.di

import com.lansalor.commondi.holder.FeatureComponentHolder

object UIUtilsApiPublicComponentHolder : FeatureComponentHolder<UIUtilsApiPublicComponent>() {

    override fun build(): UIUtilsApiPublicComponent {
        return DaggerUIUtilsApiComponentInternal.factory()
            .create(DependenciesImpl())
    }

    internal val internal: UIUtilsApiComponentInternal get() = get() as UIUtilsApiComponentInternal
}
