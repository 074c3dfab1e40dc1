/*
 * Decides whether modes education is available. It reads the account's creation time on each call
 * and returns true only for accounts created strictly before the fixed timestamp below.
 */
package com.lansalor.routines.domain.user.interactor

import com.lansalor.routines.domain.user.UserAccountDataProvider

class GetModesEducationAvailabilityInteractor(
    private val userAccountDataProvider: UserAccountDataProvider
) {

    companion object {
        // Release date of 4.0 in timestamp millis
        private const val RELEASE_DATE_40_IN_TIMESTAMP_MILLIS = 1669770000000
    }

    operator fun invoke(): Boolean {
        val userAccountData = userAccountDataProvider.userAccountData
        // The comparison is strict: an account created exactly at the constant's value gives
        // false, and one created a millisecond earlier gives true.
        return RELEASE_DATE_40_IN_TIMESTAMP_MILLIS > userAccountData.dateCreated
    }
}
