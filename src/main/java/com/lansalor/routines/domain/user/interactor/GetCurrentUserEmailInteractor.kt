/*
 * Callable use case returning the email from the provider's account data, or null when the account
 * has none.
 */
package com.lansalor.routines.domain.user.interactor

import com.lansalor.routines.domain.user.UserAccountDataProvider

class GetCurrentUserEmailInteractor(
    private val userAccountDataProvider: UserAccountDataProvider,
) {
    operator fun invoke(): String? {
        return userAccountDataProvider.userAccountData.email
    }
}
