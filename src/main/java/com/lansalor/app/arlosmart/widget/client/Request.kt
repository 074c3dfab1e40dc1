/*
 * Abstract request: subclasses implement execute() and hold a callback typed for T.
 */
package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.communication.processor.OnResultProcessor

abstract class Request<in T>(val callback: OnResultProcessor<in T>) {

    abstract fun execute()
}
