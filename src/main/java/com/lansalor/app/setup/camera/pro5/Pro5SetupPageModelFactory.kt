package com.lansalor.app.setup.camera.pro5

import android.content.res.Resources
import com.lansalor.app.setup.camera.pro4.Pro4SetupPageModelFactory

/**
 * Pages shared by the Pro5 setup flows. The Pro5 is set up like the Pro4 (batteries, sync button,
 * naming, placement), so the Pro4 pages are used as they are; the mode factories add their own.
 */
abstract class Pro5SetupPageModelFactory(resources: Resources) : Pro4SetupPageModelFactory(resources)
