/*
 * Declares the features a friend can be offered, and whether each is currently available to share.
 * Each value reads its availability fresh on every access, from owned emergency locations, the
 * global emergency response presence, or always true for video calls.
 */
package com.lansalor.app.camera.friend

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.utils.feature.access.GlobalFeaturePresence
import com.lansalor.app.utils.feature.access.emergencyResponseGlobalFeaturePresence

enum class FriendFeature {
    e911 {
        override val isAvailableForFriend: Boolean
            get() = E911LocationStorage.getInstance().getOwnedEmergencyLocations().isNotEmpty()
    },
    emergencyResponse {
        override val isAvailableForFriend: Boolean
            get() = emergencyResponseGlobalFeaturePresence == GlobalFeaturePresence.OWNED
    },
    videoCall {
        override val isAvailableForFriend: Boolean
            get() = true
    };

    abstract val isAvailableForFriend: Boolean
}
