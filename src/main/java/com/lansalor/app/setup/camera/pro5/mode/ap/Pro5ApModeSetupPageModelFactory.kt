package com.lansalor.app.setup.camera.pro5.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.camera.pro4.mode.ap.Pro4ApModeSetupPageModelFactory

/**
 * Page models of the Pro5 AP-mode (Wi-Fi) setup and change-network flows. The Pro5 joins Wi-Fi the
 * way the Pro4 does (Wi-Fi info, password, QR code, blinking LED, discovery, firmware check), so
 * the Pro4 AP-mode pages are used as they are.
 */
class Pro5ApModeSetupPageModelFactory(resources: Resources) : Pro4ApModeSetupPageModelFactory(resources)
