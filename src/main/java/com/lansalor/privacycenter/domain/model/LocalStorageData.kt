/*
 * Identifies one storage by id and type; data-class equality compares both.
 */
package com.lansalor.privacycenter.domain.model

data class LocalStorageData(val storageId: String, val storageType: LocalStorageType)
