/*
 * Lazily builds the Dagger component for this feature through the holder base class and exposes it
 * under its public or internal type.
 */
package com.lansalor.app.settings.cache

import com.lansalor.commondi.holder.FeatureComponentHolder

object RatlsApiComponentHolder : FeatureComponentHolder<RatlsApiPublicComponent>() {
    override fun build(): RatlsApiPublicComponent =
        DaggerRatlsApiComponentInternal.factory().create()

    /**
     * The cast holds because build returns the generated internal component.
     */
    internal fun getInternal(): RatlsApiComponentInternal = get() as RatlsApiComponentInternal
}
