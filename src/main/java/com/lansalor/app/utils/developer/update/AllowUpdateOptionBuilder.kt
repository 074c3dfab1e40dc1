/*
 * Plugs the allow-update developer option into the developer-options framework by handing it a
 * view factory and a controller.
 */
package com.lansalor.app.utils.developer.update

import android.content.Context
import com.lansalor.app.arlosmart.utils.developer.base.DeveloperOptionBuilder
import com.lansalor.app.arlosmart.utils.developer.base.DeveloperOptionController
import com.lansalor.app.arlosmart.utils.developer.base.LayoutProvider

class AllowUpdateOptionBuilder: DeveloperOptionBuilder<AllowUpdateOptionView>() {

    /**
     * Each getView call builds a new view, while the single controller instance below is created
     * once and returned on every call.
     */
    private val layoutProvider = object : LayoutProvider<AllowUpdateOptionView> {
        override fun getView(context: Context): AllowUpdateOptionView {
            return AllowUpdateOptionView(context)
        }
    }

    private val controller: DeveloperOptionController<AllowUpdateOptionView> = AllowUpdateOptionController()

    override fun getLayoutProvider(): LayoutProvider<AllowUpdateOptionView> {
        return layoutProvider
    }

    override fun getController(): DeveloperOptionController<AllowUpdateOptionView> {
        return controller
    }
}
