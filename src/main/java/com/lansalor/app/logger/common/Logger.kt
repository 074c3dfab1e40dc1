/*
 * Contract that receives a level, a context, a tag, a message and a throwable.
 */
package com.lansalor.app.logger.common

interface Logger {
    fun log(
        level: Int,
        context: ArloContext,
        tag: String,
        message: String?,
        throwable: Throwable?
    )
}
