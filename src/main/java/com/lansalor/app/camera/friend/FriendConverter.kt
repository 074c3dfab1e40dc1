package com.lansalor.app.camera.friend

import com.lansalor.logger.ArloLog

/**
 * Converts between the backend form of a friend and the one the screens edit. Unknown status and
 * feature strings are left out.
 */
class FriendConverter(
    private val featureConverter: FriendFeatureJsonStringConverter = FriendFeatureJsonStringConverter(),
) {

    fun convert(friend: Friend): FriendDto = FriendDto(
        firstName = friend.firstName,
        lastName = friend.lastName,
        email = friend.email,
        id = friend.id,
        ownerId = friend.ownerId,
        status = friend.status?.name,
        isAdminUser = friend.isAdminUser,
        uniqueIds = friend.uniqueIds.toSet(),
        features = friend.features.map { featureConverter.convert(it) }.toSet(),
        emergencyResponseLocationIds = friend.emergencyResponseLocationIds.toSet(),
    )

    /** A missing dto, as for an email not in the list, gives null. */
    fun convert(dto: FriendDto?): Friend? = if (dto == null) null else Friend(
        firstName = dto.firstName,
        lastName = dto.lastName,
        email = dto.email,
        id = dto.id,
        ownerId = dto.ownerId,
        status = dto.status?.let { status -> FriendStatus.values().firstOrNull { it.name == status } },
        isAdminUser = dto.isAdminUser,
        uniqueIds = dto.uniqueIds,
        features = dto.features.mapNotNull { feature ->
            runCatching { featureConverter.convertBack(feature) }
                .onFailure { ArloLog.w(TAG, "Unknown friend feature: $feature") }
                .getOrNull()
        }.toSet(),
        emergencyResponseLocationIds = dto.emergencyResponseLocationIds,
    )

    companion object {
        private const val TAG = "FriendConverter"
    }
}
