/*
 * Stateless singleton for when no storage is inserted; it carries no data.
 */
package com.lansalor.app.settings.device.basestation.storage

object StorageNotInsertedState: StorageState()
