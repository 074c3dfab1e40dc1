/*
 * Item holding one base URL string, stored as given without checks.
 */
package com.lansalor.networking.configuration.item

data class BaseUrlConfigurationItem(val baseUrl: String) : NetworkClientConfigurationItem
