/*
 * Lists the two storage kinds a value can name: USB or SD.
 */
package com.lansalor.app.storage;

public enum StorageType {
    USB,
    SD,
}
