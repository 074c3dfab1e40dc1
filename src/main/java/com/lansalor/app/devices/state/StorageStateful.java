/*
 * Implemented by objects that can report their current StorageState.
 */
package com.lansalor.app.devices.state;

public interface StorageStateful {

    StorageState getStorageState();

}
