/*
 * Carries one boolean flag per privacy center feature, covering overview, content, account,
 * partners, cloud erase, reset, sessions, shared users, account deletion and connected accounts.
 */
package com.lansalor.privacycenter.domain.model

class PrivacyCenterCapabilities(
        val allowOverview: Boolean,
        val allowContent: Boolean ,
        val allowAccount: Boolean,
        val allowPartners: Boolean,
        val allowEraseCloud: Boolean ,
        val allowEraseAndReset: Boolean,
        val allowActiveDeviceSessions: Boolean,
        val allowSharedUsers: Boolean,
        val allowDeleteAccount: Boolean,
        val allowConnectedAccounts: Boolean
)
