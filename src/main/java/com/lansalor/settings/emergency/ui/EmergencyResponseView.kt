/*
 * Screen contract that receives the verified-camera state for display, on top of what BaseView
 * declares.
 */
package com.lansalor.settings.emergency.ui

import com.lansalor.settings.emergency.ui.domain.model.VerifiedCamerasState
import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseView : BaseView {
    fun setData(verifiedCameras: VerifiedCamerasState)
}
