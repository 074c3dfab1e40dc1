/*
 * Item carrying parameter name-to-value pairs; a map allows one value per name.
 */
package com.lansalor.networking.configuration.item

data class DefaultParametersConfigurationItem(
    /**
     * Default parameters for requests
     */
    val parameters: Map<String, String>
) : NetworkClientConfigurationItem
