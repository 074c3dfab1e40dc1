/*
 * Defines the shared contract for widget light controls: subclasses narrow the brightness range
 * from device capabilities, report light state and brightness, and send enable or brightness
 * changes with optional success and error callbacks.
 */
package com.lansalor.app.widget.camera.light

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.logger.common.ArloContext

abstract class DeviceWidgetLightController(val camera: CameraInfo) {

    /**
     * The defaults of 1 and 100 hold until a subclass's init block overwrites them; only
     * subclasses can change either bound.
     */
    var minBrightness : Int = 1
        protected set

    var maxBrightness : Int = 100
        protected set

    abstract fun setEnable(enable : Boolean, arloContext: ArloContext, callback: (() -> Unit)?,
                           errorCallback: ((String) -> Unit)?)

    abstract fun setBrightness(intensity : Int, arloContext: ArloContext, callback: (() -> Unit)?,
                               errorCallback: ((String) -> Unit)?)

    abstract val isLightOn : Boolean

    abstract val brightness : Int

    abstract val isAutoManagingAllowed : Boolean
}
