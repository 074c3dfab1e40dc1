/*
 * View contract for paired-device screens, adding the router that presenters use for hub dialogs.
 */
package com.lansalor.app.setup.security.guided.base.paired

import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.security.guided.SecurityDevicePairedRouter

interface PairedDeviceBaseView : SetupBaseView {
    val router: SecurityDevicePairedRouter
}
