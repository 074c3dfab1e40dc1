/*
 * Gives a storage type a state that reports whether the storage is usable. Recording and Enabled
 * report available; Abnormal and Disabled do not. Each variant only stores its type and returns a
 * fixed availability answer.
 */
package com.lansalor.devices.storage;

public abstract class StorageState {
    private StorageType type;


    public StorageState(StorageType type) {
        this.type = type;
    }

    public StorageType getType() {
        return type;
    }

    /**
     * Each subclass returns a constant that depends only on its class.
     */
    public abstract boolean isAvailable();

    public static class Abnormal extends StorageState {
        public Abnormal(StorageType type) {
            super(type);
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
    }

    public static class Recording extends StorageState {
        public Recording(StorageType type) {
            super(type);
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    public static class Disabled extends StorageState {
        public Disabled(StorageType type) {
            super(type);
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
    }

    public static class Enabled extends StorageState {
        public Enabled(StorageType type) {
            super(type);
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }
}
