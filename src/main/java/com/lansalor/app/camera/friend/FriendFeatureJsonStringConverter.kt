/*
 * Translates friend features to and from the strings used in HTTP payloads. The mapping is one to
 * one, so convert followed by convertBack returns the same feature.
 */
package com.lansalor.app.camera.friend

class FriendFeatureJsonStringConverter {

    /**
     * Matching is exact and case sensitive; any other string, including an empty one, throws
     * IllegalStateException.
     */
    fun convertBack(featureHttpString: String): FriendFeature {
        return when (featureHttpString) {
            E911_HTTP_STRING -> FriendFeature.e911
            VIDEO_CALL -> FriendFeature.videoCall
            EMERGENCY_RESPONSE_HTTP_STRING -> FriendFeature.emergencyResponse
            else -> throw IllegalStateException("Unknown value of the friend feature: $featureHttpString")
        }
    }

    /**
     * The when is exhaustive, so adding a FriendFeature fails to compile until it gets a string
     * here. For example, emergencyResponse is sent as "directDispatch", not as its own name.
     */
    fun convert(feature: FriendFeature): String {
        return when (feature) {
            FriendFeature.e911 -> E911_HTTP_STRING
            FriendFeature.emergencyResponse -> EMERGENCY_RESPONSE_HTTP_STRING
            FriendFeature.videoCall -> VIDEO_CALL
        }
    }

    companion object {
        private const val VIDEO_CALL = "videoCall"
        private const val E911_HTTP_STRING = "e911"
        private const val EMERGENCY_RESPONSE_HTTP_STRING = "directDispatch"
    }
}
