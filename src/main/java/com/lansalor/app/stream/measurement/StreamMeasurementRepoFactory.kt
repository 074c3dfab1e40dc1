/*
 * Declares how a StreamMeasurementRepo is built for one camera and one player session, together
 * with the ArloContext that goes with them.
 */
package com.lansalor.app.stream.measurement

import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.measurement.repo.StreamMeasurementRepo
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

interface StreamMeasurementRepoFactory {
    fun create(
        cameraInfo: CameraInfo,
        playerSession: BasePlayerSession,
        arloContext: ArloContext,
    ): StreamMeasurementRepo
}
