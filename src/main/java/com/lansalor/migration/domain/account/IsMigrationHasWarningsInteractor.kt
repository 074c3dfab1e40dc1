package com.lansalor.migration.domain.account

/**
 * Meant for use after a successful migration; true means the user can resolve warnings.
 */
interface IsMigrationHasWarningsInteractor {

    /**
     * This method checks if there are any warnings with account or devices that user could resolve
     * after successful migration.
     */
    suspend operator fun invoke(): Boolean
}
