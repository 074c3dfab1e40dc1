/*
 * Request body naming the device to remove and its optional parent.
 */
package com.lansalor.privacycenter.domain.network

class RemoveDeviceBody(val uniqueId: String, val parentId: String?)
