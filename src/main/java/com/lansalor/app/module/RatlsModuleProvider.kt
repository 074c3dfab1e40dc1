/*
 * Makes a RatlsModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.storage.remote.RatlsModule

interface RatlsModuleProvider {
    val ratlsModule: RatlsModule
}
