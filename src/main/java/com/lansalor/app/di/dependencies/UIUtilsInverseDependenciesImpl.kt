/*
 * Gives the UI utils module its toolbar decorator data interactor, taken from the installer
 * toolbar provider of AccountApiComponentHolder each time the property is read.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.account.di.AccountApiComponentHolder
import com.lansalor.ui.di.inverse.UIUtilsInverseDependencies
import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor

class UIUtilsInverseDependenciesImpl : UIUtilsInverseDependencies {
    override val getToolbarDecoratorDataInteractor: GetToolbarDecoratorDataInteractor
        get() = AccountApiComponentHolder.get().provideGetInstallerToolbarDecoratorDataInteractor()
}
