/*
 * Exposes the account record as a read-only property that interactors read on demand.
 */
package com.lansalor.routines.domain.user

interface UserAccountDataProvider {
    val userAccountData: UserAccountData
}
