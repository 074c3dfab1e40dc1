/*
 * Plain holder for device name, model, UUID and version used in JSON building.
 */
package com.lansalor.app.account.adapter

class PlatformData(
    val deviceName: String?,
    val model: String,
    val uuid: String?,
    val version: Int,
)
