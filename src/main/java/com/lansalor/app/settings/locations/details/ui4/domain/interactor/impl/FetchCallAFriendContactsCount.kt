/*
 * Counts the call-a-friend contacts fetched through the emergency module's shared dependencies, as
 * an unsigned number.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.emergencyaccess.di.EmergencyApiModule

internal suspend fun fetchCallAFriendContactsCount(): UInt =
    EmergencyApiModule.dependencies.getCallAFriendContactsInteractor().invoke().size.toUInt()
