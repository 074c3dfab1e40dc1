package com.lansalor.networking.configuration.item

sealed class AuthConfigurationItem : NetworkClientConfigurationItem {

    /**
     * Data class equality compares tokenProvider by reference, so identical-looking instances can
     * differ.
     */
    data class ArloAuth(
        /**
         * Provider of the auth token
         */
        val tokenProvider: () -> String,
        /**
         * Arlo auth version
         */
        val authVersion: String
    ) : AuthConfigurationItem()

}
