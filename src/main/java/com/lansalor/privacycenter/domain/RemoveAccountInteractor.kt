/*
 * Deletes the account by passing the stored email and password to the repository and returns its
 * Boolean result.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.account.AccountRepository

class RemoveAccountInteractor(
        val accountRepository: AccountRepository,
        val email: String,
        val password: String
) {
    suspend operator fun invoke(): Boolean {
        return accountRepository.deleteAccount(email, password)
    }
}
