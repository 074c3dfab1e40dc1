/*
 * Public face of the feature component, offering only the video cache interactor to callers.
 */
package com.lansalor.app.settings.cache

import com.lansalor.app.settings.cache.domain.HasVideoCacheInteractor
import com.lansalor.commondi.component.base.BaseComponent

interface RatlsApiPublicComponent : BaseComponent {
    fun provideHasVideoCacheInteractor(): HasVideoCacheInteractor
}
