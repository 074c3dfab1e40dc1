package com.lansalor.app.module

import com.lansalor.app.logger.transaction.TransactionalLogModule

/**
 * Transactional log module provider.
 */
interface TransactionalLogModuleProvider {
    /**
     * @return logger transactional log.
     */
    val transactionalLogModule: TransactionalLogModule
}
