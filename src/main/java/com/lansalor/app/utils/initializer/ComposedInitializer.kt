package com.lansalor.app.utils.initializer

import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor

/**
 * Allows to use multiple instances of Initializer as one Initializer instance.
 *
 * @param initializers Initializers, that may work independently of each other.
 */
open class ComposedInitializer(vararg initializers: Initializer) : Initializer {

    private val initializers = initializers.toList()

    override fun start(processor: IAsyncResponseProcessor?) {
        // One shared processor gives each child its own sub-processor and forwards the combined
        // result to the caller's processor, if any.
        val localProcessor = MultipleAsyncResponseProcessor { results, httpCode, error ->
            processor?.onHttpFinished(results, httpCode, error)
        }

        // Children start in list order without waiting for each other.
        initializers.forEach { initializer ->
            val itemProcessor = localProcessor.addResponseProcessor(null)
            initializer.start(itemProcessor)
        }
    }

    override fun stop() {
        initializers.forEach { initializer ->
            initializer.stop()
        }
    }
}
