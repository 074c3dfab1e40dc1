/*
 * Drives the manual light colour settings screen: the view reports user actions (colour mode, beam
 * width, cycle rate, or a new colour for one slot), and each is handled in a coroutine on
 * presenterScope. Each coroutine shows loading, calls the matching interactor for lightInfo, and
 * logs and displays any failure. It then stops loading and redraws the view from lightInfo's
 * device capabilities. The injected lightInfo is the shared state: successful colour writes also
 * update its local colours, so later redraws and colour picker openings see the new value. The
 * view only sends actions between bind and unbind, which register and clear the listener.
 */
package com.lansalor.app.settings.lights.color.ux4

import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor
import com.lansalor.app.settings.lights.color.mapper.ColorModeItemToColorModeMapper
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.lights.LightInfo
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.HexColorStringToColorMapper
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch

/**
 * Dagger assisted injection: lightInfo comes from the factory below at creation time, and every
 * other dependency comes from the graph.
 */
class Ux4ManualLightColorSettingsPresenter @AssistedInject constructor(
    @Assisted(LIGHT_INFO) private val lightInfo: LightInfo,
    private val setManualLightColorModeInteractor: SetManualLightColorModeInteractor,

    private val updatePatternInteractor: UpdatePatternInteractor,
    private val colorModeItemToColorModeMapper: ColorModeItemToColorModeMapper,
    private val setManualLightSingleColorInteractor: SetManualLightSingleColorInteractor,
    private val setManualLightMultiColorInteractor: SetManualLightMultiColorInteractor,
    private val setManualLightCycleRateInteractor: SetManualLightCycleRateInteractor,

    private val hexColorStringToColorMapper: HexColorStringToColorMapper,
    private val hexColorToRgbColorMapper: HexColorToRgbColorMapper,
) : Ux4ManualLightColorSettingsContract.Presenter() {

    override fun bind(view: Ux4ManualLightColorSettingsContract.View?) {
        super.bind(view)
        // Registers this presenter as the view's listener so that user actions reach the
        // on…Changed handlers below.
        view?.setActionListener(this)
    }

    override fun unbind() {
        // The listener is cleared before super.unbind, while view still refers to the bound view.
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refreshView()
    }

    /**
     * Redraws from the colour settings in the device capabilities. If the capabilities,
     * lightSetting or color is null, the view is left as it was.
     */
    private fun refreshView() {
        lightInfo.getDeviceCapabilities()?.lightSetting?.color?.let {
            view?.setLightColorSettings(it, lightInfo)
        }
    }

    override fun onColorModeChanged(selectedColorMode: ColorModeItem.ColorMode) {
        presenterScope.launch {
            view?.startLoading()
            // runCatching turns any exception from the interactor into a failure. The code after
            // it still runs, so the coroutine continues either way.
            runCatching {
                setManualLightColorModeInteractor.invoke(
                    lightInfo,
                    colorModeItemToColorModeMapper.map(selectedColorMode)
                )
            }.onFailure {
                ArloLog.e(TAG, "Error while setting color mode of ${lightInfo.deviceId}", it)
                view?.displayError(it.message)
            }

            // Runs after both success and failure, so the loading indicator stops and the view is
            // redrawn from the current lightInfo.
            view?.stopLoading()
            refreshView()
        }
    }

    override fun onBeamWidthChanged(pattern: LightInfo.Pattern) {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                updatePatternInteractor.invoke(lightInfo, pattern)
            }.onFailure {
                ArloLog.e(TAG, "Error while setting pattern of ${lightInfo.deviceId}", it)
                view?.displayError(it.message)
            }

            view?.stopLoading()
            refreshView()
        }
    }

    override fun onColorAction(colorIndex: ColorIndex) {
        // The when covers every ColorIndex entry, so no else branch is needed. For multi-colour
        // slots, the enum ordinal is used as the index into lightInfo's colours, so the
        // declaration order of ColorIndex decides which colour is read.
        val singleColor = when (colorIndex) {
            ColorIndex.SingleColor -> lightInfo.singleColor
            ColorIndex.MultiColor1, ColorIndex.MultiColor2, ColorIndex.MultiColor3 ->
                lightInfo.getColor(colorIndex.ordinal)
        }

        // The picker is opened with the slot's current colour and the slot index. Nothing is
        // written to the device here.
        view?.getRouter()?.toColorPicker(
            LightColorModeSetting.ColorMode.Color(singleColor),
            colorIndex
        )
    }

    override fun onCycleRateChanged(cycleRate: Int) {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                setManualLightCycleRateInteractor.invoke(lightInfo, cycleRate)
            }.onFailure {
                ArloLog.e(TAG, "Error while setting cycle rate of ${lightInfo.deviceId}", it)
                view?.displayError(it.message)
            }

            view?.stopLoading()
            refreshView()
        }
    }

    override fun onColorChanged(color: LightColorModeSetting.ColorMode.Color, colorIndex: ColorIndex) {
        presenterScope.launch {
            view?.startLoading()
            when (colorIndex) {
                ColorIndex.SingleColor -> {
                    runCatching {
                        // mapInverse converts the picked colour into the form the interactor
                        // expects before it is sent for this device.
                        setManualLightSingleColorInteractor.invoke(
                            lightInfo,
                            hexColorStringToColorMapper.mapInverse(color)
                        )
                    }.onSuccess {
                        // The local colour is updated only after the interactor succeeds. On
                        // failure lightInfo keeps its old colour, so refreshView shows the
                        // previous value.
                        lightInfo.singleColor = hexColorToRgbColorMapper.map(color)
                    }.onFailure {
                        ArloLog.e(TAG, "Error while setting singleColor of ${lightInfo.deviceId}", it)
                        view?.displayError(it.message)
                    }
                }
                ColorIndex.MultiColor1, ColorIndex.MultiColor2, ColorIndex.MultiColor3 -> {
                    runCatching {
                        setManualLightMultiColorInteractor.invoke(
                            lightInfo,
                            hexColorStringToColorMapper.mapInverse(color),
                            colorIndex
                        )
                    }.onSuccess {
                        // Stores the new colour at the same ordinal-based index that onColorAction
                        // reads, so reopening the picker for this slot shows the new colour.
                        lightInfo.setColor(colorIndex.ordinal, hexColorToRgbColorMapper.map(color))
                    }.onFailure {
                        ArloLog.e(TAG, "Error while setting singleColor of ${lightInfo.deviceId}", it)
                        view?.displayError(it.message)
                    }
                }
            }

            view?.stopLoading()
            refreshView()
        }
    }

    /**
     * Dagger generates the implementation. Callers pass the LightInfo, and Dagger supplies the
     * rest of the constructor arguments.
     */
    @AssistedFactory
    interface Ux4ManualLightColorSettingsPresenterFactory {
        fun create(@Assisted(LIGHT_INFO) lightInfo: LightInfo): Ux4ManualLightColorSettingsPresenter
    }

    private companion object {
        const val LIGHT_INFO = "lightInfo"
    }
}
