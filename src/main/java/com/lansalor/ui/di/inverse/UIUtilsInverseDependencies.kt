/*
 * Host-provided input for the UI utilities component's single toolbar binding.
 */
package com.lansalor.ui.di.inverse

import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor

interface UIUtilsInverseDependencies {
    val getToolbarDecoratorDataInteractor: GetToolbarDecoratorDataInteractor
}
