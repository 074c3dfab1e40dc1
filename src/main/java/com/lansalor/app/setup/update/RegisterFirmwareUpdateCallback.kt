/*
 * Lets a caller register a listener that receives integer progress values.
 */
package com.lansalor.app.setup.update

interface RegisterFirmwareUpdateCallback {
    fun registerCallback(callback: ((progress: Int) -> Unit))
}
