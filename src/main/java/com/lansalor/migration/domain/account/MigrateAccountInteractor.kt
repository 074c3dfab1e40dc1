package com.lansalor.migration.domain.account

class MigrateAccountInteractor(private val accountRepository: AccountRepository) {

    /**
     * Runs account migration in the SDK level.
     * @return true if migration was successful
     */
    suspend operator fun invoke(): Boolean {
        // Passes the repository result through unchanged, so false always means the SDK migration
        // failed.
        return accountRepository.migrateAccount()
    }
}
