/*
 * StorageInfo and PolicyTable parse these by exact, case-sensitive name.
 */
package com.lansalor.devices.storage;

public enum StorageType {
    USB,
    SD
}
