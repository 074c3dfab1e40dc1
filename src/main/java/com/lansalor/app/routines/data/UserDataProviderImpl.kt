/*
 * Builds the current user's account data on every read of userAccountData, without caching. For an
 * installer account, the email and user id come from the customer account info. For other
 * accounts, they come from the common account manager and stored preferences. The creation date is
 * always read from VuezoneModel.
 */
package com.lansalor.app.routines.data

import com.lansalor.app.account.Account
import com.lansalor.app.account.InstallerAccount
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.routines.domain.user.UserAccountData
import com.lansalor.routines.domain.user.UserAccountDataProvider

class UserDataProviderImpl(
    private val commonAccountManager: CommonAccountManager
) : UserAccountDataProvider {

    override val userAccountData: UserAccountData
        get() {
            val account = Account.current()
            // The is-check smart-casts account, which lets the installer branches read
            // customerAccountInfo.
            val isInstallerAccount = account is InstallerAccount
            val email = if (isInstallerAccount) {
                account.customerAccountInfo.email
            } else {
                // This is null when the common account manager has no userInfo, so email is
                // nullable.
                commonAccountManager.userInfo?.email
            }
            val userId = if (isInstallerAccount) {
                account.customerAccountInfo.userId
            } else {
                VuezoneModel.getUserIDFromMemoryOrPreferences()
            }
            return UserAccountData(
                email = email,
                dateCreated = VuezoneModel.getUtcDateCreated(),
                userId = userId
            )
        }
}
