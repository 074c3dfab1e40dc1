/*
 * Holds the color currently chosen in the picker, starting from the color it was created with.
 * Each time the view becomes visible, it loads the stored recent colors (or the stub list when
 * none are stored) and then shows the current color. Picker events only update currentColor until
 * Done or Cancel ends the screen.
 */
package com.lansalor.app.settings.lights.colorpicker.routines

import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class RoutinesColorPickerPresenter @AssistedInject constructor(
    @Assisted(ASSISTED_KEY_COLOR) color: Int,
    @Assisted(ASSISTED_KEY_STUB_PALETTE_COLORS) private val stubPaletteColors: List<Int>,
    private val getRecentColorPickerColorsInteractor: GetRecentColorPickerColorsInteractor,
    private val setRecentColorPickerColorsInteractor: SetRecentColorPickerColorsInteractor,
) : RoutinesColorPickerContract.Presenter() {

    private companion object {
        const val ASSISTED_KEY_COLOR = "color"
        const val ASSISTED_KEY_STUB_PALETTE_COLORS = "stubPaletteColors"
    }

    /**
     * This is changed only by onColorChanged and is read by onDone and each time the view becomes
     * visible.
     */
    private var currentColor: LightColorModeSetting.ColorMode.Color = LightColorModeSetting.ColorMode.Color(color)

    override fun bind(view: RoutinesColorPickerContract.View) {
        super.bind(view)
        // Registering as listener on bind and clearing it on unbind means view events arriving
        // after unbind reach no presenter.
        view.setActionListener(this)
    }

    override fun unbind() {
        getView()?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        setResentColors()
    }

    private fun setResentColors() {
        val colors = getRecentColorPickerColorsInteractor()
        getView()?.setRecentColors(
            if (colors.isEmpty()) {
                stubPaletteColors
            } else {
                colors
            }
        )
        // This is called after the palette list is set, and setCurrentColor then adds the current
        // color to that palette.
        getView()?.setCurrentColor(currentColor)
    }

    override fun onSaveRecentColors(colors: List<Int>) {
        setRecentColorPickerColorsInteractor(colors)
    }

    override fun onColorChanged(color: LightColorModeSetting.ColorMode.Color) {
        currentColor = color
    }

    override fun onDone() {
        // Returns the most recent choice. If nothing changed, this is the color given at creation.
        getView()?.finishWithResult(currentColor)
    }

    override fun onCancel() {
        // Closes the screen without setting a fragment result.
        getView()?.finish()
    }

    @AssistedFactory
    interface RoutinesColorPickerPresenterFactory {
        fun create(
            @Assisted(ASSISTED_KEY_COLOR) color: Int,
            @Assisted(ASSISTED_KEY_STUB_PALETTE_COLORS) stubPaletteColors: List<Int>,
        ): RoutinesColorPickerPresenter
    }
}
