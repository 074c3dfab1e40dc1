/*
 * Public face of the UI utils component: callers pass an AppBarLayout and an AppCompatActivity and
 * get back a DecoratedToolbarController, which UIUtilsApiComponentInternal implements.
 */
package com.lansalor.ui.di

import androidx.appcompat.app.AppCompatActivity
import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.ui.toolbar.DecoratedToolbarController
import com.google.android.material.appbar.AppBarLayout

interface UIUtilsApiPublicComponent : BaseComponent {

    fun getDecoratedToolbarController(
        toolbarContainer: AppBarLayout,
        activity: AppCompatActivity
    ): DecoratedToolbarController
}
