/*
 * Storage status tied to a StorageType. The subclass alone decides availability: Recording and
 * Enabled report true, while Abnormal and Disabled report false.
 */
package com.lansalor.app.devices.state;

import com.lansalor.app.storage.StorageType;

public abstract class StorageState {

    private StorageType type;

    public StorageState(StorageType type) {
        this.type = type;
    }

    public StorageType getType() {
        return type;
    }

    /**
     * Callers can check availability here instead of testing for subclasses.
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

    public static class Enabled extends StorageState {

        public Enabled(StorageType type) {
            super(type);
        }

        public boolean isAvailable() {
            return true;
        }

    }

    public static class Disabled extends StorageState {

        public Disabled(StorageType type) {
            super(type);
        }

        public boolean isAvailable() {
            return false;
        }

    }

}
