/*
 * Declares the Dagger component that injects the settings fragments. It has no modules, so the
 * interactors and mappers it hands to fragments come from the Dependencies object passed to its
 * factory. Extending the subject component gives it the inject methods. Extending the public
 * component lets the holder return it under the narrow type.
 */
package com.lansalor.app.settings.di.component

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
import dagger.Component

/**
 * Listing Dependencies here makes each of its properties a binding, which Dagger reads from the
 * passed instance whenever that type is needed.
 */
@Component(dependencies = [DeviceSettingsUiInternalComponent.Dependencies::class])
interface DeviceSettingsUiInternalComponent : DeviceSettingsUiPublicComponent, DeviceSettingsSubjectComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): DeviceSettingsUiInternalComponent
    }

    /**
     * Every property here must be implemented, and DependenciesImpl is the implementation the UI
     * holder passes in; there is no property for the camera field-of-view interactor, so it cannot
     * reach the fragments by this route.
     */
    interface Dependencies {

        val setManualLightAmbientSensitivityInteractor: SetManualLightAmbientSensitivityInteractor

        val setManualLightColorModeInteractor: SetManualLightColorModeInteractor

        val setManualLightCycleRateInteractor: SetManualLightCycleRateInteractor

        val setManualLightMultiColorInteractor: SetManualLightMultiColorInteractor

        val setManualLightSingleColorInteractor: SetManualLightSingleColorInteractor

        val updatePatternInteractor: UpdatePatternInteractor

        val colorModeItemToColorModeMapper: ColorModeItemToColorModeMapper

        val hexColorStringToColorMapper: HexColorStringToColorMapper

        val startRangeFinderTestInteractor: StartRangeFinderTestInteractor

        val stopRangeFinderTestInteractor: StopRangeFinderTestInteractor
    }
}
