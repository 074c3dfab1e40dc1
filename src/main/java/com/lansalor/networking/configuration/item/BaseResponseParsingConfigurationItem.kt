/*
 * Stateless singleton item with no fields; one instance is shared everywhere.
 */
package com.lansalor.networking.configuration.item

object BaseResponseParsingConfigurationItem : NetworkClientConfigurationItem
