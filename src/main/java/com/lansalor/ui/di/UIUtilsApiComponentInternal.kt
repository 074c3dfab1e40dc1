/*
 * Dagger component that turns an AppBarLayout and an activity into a DecoratedToolbarController
 * through the factory Dagger implements for assistFactory(). Other inputs come from UIUtilsModule
 * and the Dependencies passed to Factory.create.
 */
package com.lansalor.ui.di

import androidx.appcompat.app.AppCompatActivity
import com.lansalor.ui.toolbar.DecoratedToolbarController
import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor
import com.google.android.material.appbar.AppBarLayout
import dagger.Component

@Component(
    dependencies = [UIUtilsApiComponentInternal.Dependencies::class],
    modules = [UIUtilsModule::class]
)
abstract class UIUtilsApiComponentInternal : UIUtilsApiPublicComponent {

    override fun getDecoratedToolbarController(
        toolbarContainer: AppBarLayout,
        activity: AppCompatActivity
    ): DecoratedToolbarController {
        // The container and the activity are not bindings in this component, so they reach the
        // controller only through this create call.
        return assistFactory().create(toolbarContainer, activity)
    }

    /**
     * For getting [DecoratedToolbarController]
     */
    abstract fun assistFactory() : DecoratedToolbarController.DecoratedToolbarControllerFactory

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): UIUtilsApiComponentInternal
    }

    /**
     * Its single member becomes the component's binding for GetToolbarDecoratorDataInteractor.
     */
    interface Dependencies {
        val getToolbarDecoratorDataInteractor: GetToolbarDecoratorDataInteractor
    }
}
