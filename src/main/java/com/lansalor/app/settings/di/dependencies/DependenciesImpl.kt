/*
 * Supplies the UI component's Dependencies by forwarding each interactor request to the settings
 * API component and by building the two mappers directly. Every property is a getter, so nothing
 * is stored. Each read fetches the API component from its holder and asks it again, and
 * InteractorModule's unscoped providers then return a new interactor each time. As a result, the
 * API component is first reached only when one of these properties is read, not when this object
 * is constructed.
 */
package com.lansalor.app.settings.di.dependencies

import com.lansalor.app.settings.di.component.DeviceSettingsApiComponentHolder
import com.lansalor.app.settings.di.component.DeviceSettingsApiInternalComponent
import com.lansalor.app.settings.di.component.DeviceSettingsUiInternalComponent
import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor
import com.lansalor.app.settings.lights.color.mapper.ColorModeItemToColorModeMapper
import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.HexColorStringToColorMapper

internal class DependenciesImpl : DeviceSettingsUiInternalComponent.Dependencies {

    /**
     * This is a getter rather than a stored value, so the holder is consulted on every access
     * instead of once at construction.
     */
    private val apiComponent: DeviceSettingsApiInternalComponent get() = DeviceSettingsApiComponentHolder.getInternal()

    override val setManualLightAmbientSensitivityInteractor: SetManualLightAmbientSensitivityInteractor get() = apiComponent.provideSetManualLightAmbientSensitivityInteractor()

    override val setManualLightColorModeInteractor: SetManualLightColorModeInteractor get() = apiComponent.provideSetManualLightColorModeInteractor()

    override val setManualLightCycleRateInteractor: SetManualLightCycleRateInteractor get() = apiComponent.provideSetManualLightCycleRateInteractor()

    override val setManualLightMultiColorInteractor: SetManualLightMultiColorInteractor get() = apiComponent.provideSetManualLightMultiColorInteractor()

    override val setManualLightSingleColorInteractor: SetManualLightSingleColorInteractor get() = apiComponent.provideSetManualLightSingleColorInteractor()

    override val updatePatternInteractor: UpdatePatternInteractor get() = apiComponent.provideUpdatePatternInteractor()

    /**
     * Both mappers are built here rather than taken from the API component, which provides
     * neither; each read creates a new mapper.
     */
    override val colorModeItemToColorModeMapper: ColorModeItemToColorModeMapper get() = ColorModeItemToColorModeMapper()

    override val hexColorStringToColorMapper: HexColorStringToColorMapper get() = HexColorStringToColorMapper()

    override val startRangeFinderTestInteractor: StartRangeFinderTestInteractor get() = apiComponent.provideStartRangeFinderTestInteractor()

    override val stopRangeFinderTestInteractor: StopRangeFinderTestInteractor get() = apiComponent.provideStopRangeFinderTestInteractor()
}
