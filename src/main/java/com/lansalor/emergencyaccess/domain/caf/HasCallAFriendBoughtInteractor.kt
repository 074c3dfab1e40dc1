/*
 * Declares a non-suspending check of whether call-a-friend was bought, with no location.
 */
package com.lansalor.emergencyaccess.domain.caf

interface HasCallAFriendBoughtInteractor {
    operator fun invoke(): Boolean
}
