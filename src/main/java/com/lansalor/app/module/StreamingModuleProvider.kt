/*
 * Makes a StreamingModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.stream.StreamingModule

interface StreamingModuleProvider {

    val streamingModule: StreamingModule

}
