package com.lansalor.logger.utils

import java.util.UUID

object TransactionalLogUtils {

    /**
     * A new transaction id: a random UUID, so the log events and requests of one transaction can be
     * told from all others.
     */
    @JvmStatic
    fun generateTransId(): String = UUID.randomUUID().toString()
}
