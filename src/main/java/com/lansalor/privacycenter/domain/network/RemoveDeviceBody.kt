package com.lansalor.privacycenter.domain.network

/**
 * Request body for removeDevice. parentId may be null.
 */
internal class RemoveDeviceBody(val uniqueId: String, val parentId: String?)
