/*
 * Marks a type that can report its current storage state.
 */
package com.lansalor.devices.storage;

public interface StorageStateful {
    StorageState getStorageState();
}
