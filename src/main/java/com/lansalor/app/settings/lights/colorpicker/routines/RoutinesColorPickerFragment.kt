/*
 * Shows a circular color picker above a palette of recent colors and reports each choice to the
 * registered ActionListener as a mapped Color. Choices come from releasing the circle or tapping a
 * palette swatch. Done returns the color, together with the colorIndex argument, as a fragment
 * result on the activity's fragment manager and then leaves the screen. The palette contents are
 * handed back for saving in onStop.
 */
package com.lansalor.app.settings.lights.colorpicker.routines

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.app.databinding.RoutinesColorPickerFargmentBinding
import com.lansalor.app.routines.di.component.AutomationSettingsUiComponentHolder
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.babycam.ColorPaletteColor
import com.lansalor.devices.babycam.ColorPickerCircle
import com.lansalor.devices.babycam.OnColorPickerCircleActionListener
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

import javax.inject.Inject

class RoutinesColorPickerFragment :
    BaseNavigationViewFragment<RoutinesColorPickerContract.View, RoutinesColorPickerContract.Presenter>(),
    RoutinesColorPickerContract.View {

    private companion object {
        const val REQUEST_KEY = "RoutinesColorPickerRequestKey"
        const val RESULT_COLOR_KEY = "RoutinesColorPickerColorResultKey"
        const val RESULT_COLOR_INDEX_KEY = "RoutinesColorPickerColorIndexResultKey"

        // Shown in the palette when there are no saved recent colors
        val STUB_PALETTE_COLORS = listOf(
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.RED,
            Color.MAGENTA,
            Color.YELLOW
        )
    }

    private val args: RoutinesColorPickerFragmentArgs by navArgs()
    private val binding: RoutinesColorPickerFargmentBinding? by viewBinding(RoutinesColorPickerFargmentBinding::bind)
    private var actionListener: RoutinesColorPickerContract.ActionListener? = null

    @Inject
    lateinit var routinesColorPickerPresenterFactory: RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory

    @Inject
    lateinit var hexColorToRgbColorMapper: HexColorToRgbColorMapper

    /**
     * Injection supplies the presenter factory used by createPresenter and the mapper used by
     * every color conversion in this class.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AutomationSettingsUiComponentHolder.getInternal().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated root is returned without a container. The nullable binding delegate then
        // binds to this view, so every later binding use does nothing when no view exists.
        return RoutinesColorPickerFargmentBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            toolbar.setNavigationOnClickListener { finish() }
            setupToolbar()

            colorPicker.apply {
                setInnerCircleEnabled(true)
                setMode(ColorPickerCircle.MODE.color)
                setActionListener(object : OnColorPickerCircleActionListener {
                    // Drag updates are ignored, so the presenter learns of a circle color only
                    // when the touch ends.
                    override fun onColorPickerValueChanged(colorPicker: ColorPickerCircle, value: Int) = Unit

                    override fun onStartTouch(colorPicker: ColorPickerCircle) = Unit

                    override fun onStopTouch(colorPicker: ColorPickerCircle) {
                        // A released color is also added to the palette, so it is among the values
                        // saved in onStop.
                        colorPalette.addColor(ColorPaletteColor(colorPicker.color, CameraInfo.NIGHTLIGHT_MODE.rgb))
                        actionListener?.onColorChanged(hexColorToRgbColorMapper.mapInverse(colorPicker.color))
                    }
                })
            }

            colorPalette.setOnColorPaletteColorClickListener { color ->
                colorPicker.setColor(color.color)
                // A tapped swatch updates both the circle and the presenter's current color.
                actionListener?.onColorChanged(hexColorToRgbColorMapper.mapInverse(color.color))
            }

            done.setOnClickListener { actionListener?.onDone() }
            cancel.setOnClickListener { actionListener?.onCancel() }
        }
    }

    /**
     * The fragment's own toolbar is visible only when showToolbar is true. Otherwise the
     * activity's action bar gets a title and an up arrow instead.
     */
    private fun setupToolbar() {
        binding?.toolbar?.isVisible = args.showToolbar
        if (!args.showToolbar) {
            supportActionBar?.apply {
                setTitle(R.string.a62c2e0ff958f5c33ef3ebaf8f158333b)
                setDisplayHomeAsUpEnabled(true)
            }
            addMenuProvider(
                onMenuItemSelected = { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        // Up finishes the screen. Returning false for other items leaves them to
                        // other handlers, and the provider is active only while the view is
                        // RESUMED.
                        android.R.id.home -> {
                            finish()
                            true
                        }

                        else -> {
                            false
                        }
                    }
                },
                owner = viewLifecycleOwner,
                state = Lifecycle.State.RESUMED
            )
        }
    }

    override fun onStop() {
        binding?.let {
            // Everything now in the palette is saved, including the initial and picked colors. If
            // the listener has already been cleared, nothing is saved.
            actionListener?.onSaveRecentColors(it.colorPalette.getColorValues())
        }
        super.onStop()
    }

    override fun startLoading() = Unit

    override fun stopLoading() = Unit

    override fun finishWithResult(color: LightColorModeSetting.ColorMode.Color) {
        // The result goes to the activity's fragment manager under REQUEST_KEY. colorIndex is
        // echoed back unchanged so the caller can tell which color slot was edited.
        requireActivity().supportFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                RESULT_COLOR_KEY to color.value,
                RESULT_COLOR_INDEX_KEY to args.colorIndex
            )
        )
        finish()
    }

    override fun finish() {
        try {
            // findNavController throws IllegalStateException when the fragment is not hosted by a
            // NavHost; in that case the activity's back handling closes the screen.
            findNavController().popBackStack()
        } catch (e: IllegalStateException) {
            ArloLog.w(TAG, "NavController is not found", e)
            activity?.onBackPressed()
        }
    }

    override fun setRecentColors(colors: List<Int>) {
        binding?.colorPalette?.setColors(colors)
    }

    override fun setCurrentColor(color: LightColorModeSetting.ColorMode.Color) {
        binding?.apply {
            // Both widgets take the mapped int form of the color, and the color is also added to
            // the palette.
            colorPicker.setColor(hexColorToRgbColorMapper.map(color))
            colorPalette.addColor(ColorPaletteColor(hexColorToRgbColorMapper.map(color), CameraInfo.NIGHTLIGHT_MODE.rgb))
        }
    }

    override fun setActionListener(actionListener: RoutinesColorPickerContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(): RoutinesColorPickerContract.Presenter {
        // The starting color comes from the navigation argument. The stub list is used by the
        // presenter only when no recent colors are stored.
        return routinesColorPickerPresenterFactory.create(args.color, STUB_PALETTE_COLORS)
    }
}
