/*
 * Starts from a copy of an existing configuration's items. Each with* call appends one item and
 * returns this same builder, so calls can be chained. build snapshots the list into a new
 * configuration, leaving the starting configuration unchanged.
 */
package com.lansalor.networking.configuration

import com.lansalor.networking.configuration.item.BaseResponseParsingConfigurationItem
import com.lansalor.networking.configuration.item.DefaultParametersConfigurationItem
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configuration.item.NetworkClientConfigurationItem
import com.lansalor.networking.configuration.item.TimeoutConfigurationItem

/**
 * Adds configuration items after those of the configuration it starts from, in call order, so an
 * item added here overrides an earlier one of the same kind.
 */
class NetworkClientConfigurationBuilder(configuration: NetworkClientConfiguration) {

    /**
     * A copy, so adding items here never changes the configuration passed in.
     */
    private val items: MutableList<NetworkClientConfigurationItem> = configuration.items.toMutableList()

    fun withBaseResponseParsing(): NetworkClientConfigurationBuilder = apply {
        items.add(BaseResponseParsingConfigurationItem)
    }

    fun withLogging(tag: String, level: LoggingConfigurationItem.Level): NetworkClientConfigurationBuilder = apply {
        items.add(LoggingConfigurationItem(tag, level))
    }

    fun withDefaultQueryParameters(vararg parameters: Pair<String, String>): NetworkClientConfigurationBuilder = apply {
        // Duplicate keys keep the last pair. For example, ("a","1") and ("a","2") give a=2.
        items.add(DefaultParametersConfigurationItem(parameters.toMap()))
    }

    fun withTimeout(connectionTimeoutMs: Long, readTimeoutMs: Long): NetworkClientConfigurationBuilder = apply {
        items.add(TimeoutConfigurationItem(connectionTimeoutMs, readTimeoutMs))
    }

    /**
     * Copies the list, so later with* calls do not alter a configuration already built.
     */
    fun build(): NetworkClientConfiguration = NetworkClientConfiguration(items.toList())
}
