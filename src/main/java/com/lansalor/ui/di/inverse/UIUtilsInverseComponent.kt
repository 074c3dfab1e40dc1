/*
 * Exposes the toolbar decorator data interactor that UIUtilsInverseDaggerComponent takes from
 * UIUtilsInverseDependencies.
 */
package com.lansalor.ui.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor

interface UIUtilsInverseComponent : BaseComponent {
    val toolbarDecoratorDataInteractor: GetToolbarDecoratorDataInteractor
}
