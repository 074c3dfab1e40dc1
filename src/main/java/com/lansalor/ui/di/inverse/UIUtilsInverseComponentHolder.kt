/*
 * Builds the UI utilities inverse component from its dependencies through the Dagger-generated
 * factory of UIUtilsInverseDaggerComponent.
 */
package com.lansalor.ui.di.inverse

import com.lansalor.commondi.holder.DataComponentHolder

object UIUtilsInverseComponentHolder : DataComponentHolder<UIUtilsInverseComponent, UIUtilsInverseDependencies>() {
    override fun build(data: UIUtilsInverseDependencies): UIUtilsInverseComponent {
        return DaggerUIUtilsInverseDaggerComponent.factory().create(data)
    }
}
