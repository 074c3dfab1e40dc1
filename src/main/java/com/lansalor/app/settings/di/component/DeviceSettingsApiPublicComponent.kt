/*
 * Narrow public view of the settings API component, exposing only the camera field-of-view
 * interactor that InteractorModule builds.
 */
package com.lansalor.app.settings.di.component

import com.lansalor.app.settings.fieldofview.SetCameraFieldOfViewInteractor
import com.lansalor.commondi.component.base.BaseComponent

interface DeviceSettingsApiPublicComponent : BaseComponent {

    fun provideSetCameraFieldOfViewInteractor(): SetCameraFieldOfViewInteractor
}
