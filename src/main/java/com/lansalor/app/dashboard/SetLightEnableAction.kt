/*
 * Toggles a camera's floodlight by running the interactor once per execute call and sending
 * failures to SetLightEnableErrorHandler with the presenter and errorCallback.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.data.setup.devices.SetFloodlightEnableInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

class SetLightEnableAction(
    private val camera: CameraInfo,
    private val currentState: Boolean,
    private val callback: () -> Unit,
    private val presenter: DashboardPresenter,
    private val errorCallback: (String?) -> Unit
) {
	
	suspend fun execute() {
        SetFloodlightEnableInteractor(
            camera = camera,
            setEnable = !currentState,
            transId = ArloContext.withNewTransId(),
            onSuccess = callback,
            onError = SetLightEnableErrorHandler(presenter, errorCallback)
        ).invoke()
    }
	
}
