/*
 * Binds List<ToolbarDecoration> to a one-element list holding the ArloInstallerToolbarDecoration
 * taken from the graph. Adding another decoration means extending the listOf call.
 */
package com.lansalor.ui.di

import com.lansalor.ui.toolbar.ArloInstallerToolbarDecoration
import com.lansalor.ui.toolbar.ToolbarDecoration
import dagger.Module
import dagger.Provides

@Module
interface UIUtilsModule {

    companion object {
        @Provides
        fun providesDecorators(decoration: ArloInstallerToolbarDecoration): List<ToolbarDecoration> {
            return listOf(decoration)
        }
    }
}
