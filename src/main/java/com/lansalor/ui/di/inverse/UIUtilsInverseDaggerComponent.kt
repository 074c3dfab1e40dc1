/*
 * Dagger component with no modules; its only binding, the toolbar interactor, comes from the
 * dependencies passed to create.
 */
package com.lansalor.ui.di.inverse

import dagger.Component

@Component(dependencies = [UIUtilsInverseDependencies::class])
interface UIUtilsInverseDaggerComponent : UIUtilsInverseComponent {
    @Component.Factory
    interface Factory {
        fun create(dependencies : UIUtilsInverseDependencies) : UIUtilsInverseComponent
    }
}
