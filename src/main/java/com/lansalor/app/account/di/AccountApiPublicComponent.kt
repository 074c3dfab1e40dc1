/*
 * Sealed public component exposing the installer toolbar interactor; only code in this module and
 * package may implement it.
 */
package com.lansalor.app.account.di

import com.lansalor.app.account.GetInstallerToolbarDecoratorDataInteractor
import com.lansalor.commondi.component.base.BaseComponent

sealed interface AccountApiPublicComponent : BaseComponent {

    fun provideGetInstallerToolbarDecoratorDataInteractor(): GetInstallerToolbarDecoratorDataInteractor
}
