package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.UserRole
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.FeedModuleInstance

/**
 * The user's role on the device that recorded the event.
 *
 * @throws Exception when the event is not stored or has no device
 */
class GetEventUserRoleInteractor(
    private val repository: FeedRepository,
    private val feedId: String
) {
    suspend operator fun invoke(): UserRole {
        val deviceId = repository.getEventById(feedId)?.deviceId
            ?: throw Exception("No device for event $feedId")
        return FeedModuleInstance.instance?.dataProvider?.getDeviceUserRole(deviceId) ?: UserRole.USER
    }
}
