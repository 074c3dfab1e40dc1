/*
 * Makes a PrivacyCenterModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.privacycenter.PrivacyCenterModule

interface PrivacyCenterProvider {
    val privacyCenterModule: PrivacyCenterModule
}
