/*
 * Returns from execute the current value of the isDirectDispatchGlobalFeaturePresent property,
 * read on each call.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.utils.feature.access.isDirectDispatchGlobalFeaturePresent
import com.lansalor.base.clean.domain.Interactor

class HasDirectDispatchBoughtInteractor : Interactor<Boolean> {
    override fun execute(): Boolean = isDirectDispatchGlobalFeaturePresent
}
