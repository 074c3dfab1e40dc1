/*
 * Makes a HelpCenterModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.helpcenter.HelpCenterModule

interface HelpCenterModuleProvider {
    val helpCenterModule: HelpCenterModule
}
