/*
 * Pairs an owner id with a face id; data class equality compares both.
 */
package com.lansalor.app.settings.faces.domain.objects

data class SmartFaceUniqueDataSetObject(val ownerId: String, val smartFaceId: String)
