/*
 * Makes an HttpModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.communication.HttpModule

interface HttpModuleProvider {
    val httpModule: HttpModule
}
