/*
 * Reports set-up as finished when at least one contact is saved; an empty list means unfinished.
 */
package com.lansalor.emergencyaccess.domain.contacts

class HasCallAFriendSetUpBeenFinishedInteractor(
    private val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
) {
    suspend operator fun invoke(): Boolean {
        return getCallAFriendContactsInteractor.invoke().isNotEmpty()
    }
}
