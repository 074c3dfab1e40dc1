/*
 * Sealed root of the storage states, so a `when` expression can match every subclass exhaustively.
 */
package com.lansalor.app.settings.device.basestation.storage

sealed class StorageState
