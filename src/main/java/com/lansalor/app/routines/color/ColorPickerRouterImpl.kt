/*
 * Opens the routines color picker from the given NavController. It bundles the color, its index
 * and a flag that hides the toolbar, adds a RoutinesColorPickerFragment destination under
 * routines_color_picker_graph to the controller's current graph, then navigates to that id.
 */
package com.lansalor.app.routines.color

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import com.lansalor.app.R
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerFragment
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex

class ColorPickerRouterImpl : ColorPickerRouter  {
    override fun toColorPicker(
        navController: NavController,
        color: Int,
        colorIndex: ColorIndex,
    ) {
        // bundleOf accepts only types a Bundle can hold, so ColorIndex must be one of them or this
        // call throws.
        val params = bundleOf(
            COLOR_ARG to color,
            COLOR_INDEX_ARG to colorIndex,
            SHOW_TOOLBAR_ARG to false
        )
        // Registers the color picker destination in the current graph before navigating to it
        val graph = navController.graph.also {
            val navigator = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
            val destination = navigator.createDestination().apply {
                id = R.id.routines_color_picker_graph
                setClassName(RoutinesColorPickerFragment::class.java.name)
            }
            it.addDestination(destination)
        }

        // This resolves only because the destination was just added to the graph this controller
        // navigates within.
        navController.navigate(R.id.routines_color_picker_graph, params)
    }

    private companion object {
        const val COLOR_ARG = "color"
        const val COLOR_INDEX_ARG = "colorIndex"
        const val SHOW_TOOLBAR_ARG = "showToolbar"
    }

}
