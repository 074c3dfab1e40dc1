/*
 * Declares one invoke that takes an integer notification id and returns nothing.
 */
package com.lansalor.devices.interactor

interface NotificationRemovedInteractor {
    operator fun invoke(notificationId: Int)
}
