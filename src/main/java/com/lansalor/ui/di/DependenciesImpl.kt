/*
 * Supplies the UI utils component's toolbar interactor by reading UIUtilsInverseComponentHolder on
 * every access, so nothing is captured when the object is built.
 */
package com.lansalor.ui.di

import com.lansalor.ui.di.inverse.UIUtilsInverseComponentHolder
import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor

class DependenciesImpl : UIUtilsApiComponentInternal.Dependencies {
    override val getToolbarDecoratorDataInteractor: GetToolbarDecoratorDataInteractor
        get() = UIUtilsInverseComponentHolder.get().toolbarDecoratorDataInteractor
}
