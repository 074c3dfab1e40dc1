package com.lansalor.webextension.domain

import kotlin.reflect.KCallable

/**
 * Answers the JS bridge's "getAllProperties": every readable property with its current value.
 */
class CompoundJsBridgeActionsExecutor(
    private val getProperties: Map<String, KCallable<Any>>
) {
    fun getAllProperties(): Map<String, Any> =
        getProperties.mapValues { (_, getter) -> getter.call() }
}
