// Stand-in for Fabric: told whether Fabric started.
package io.fabric.sdk.android;

public abstract class InitializationCallback<T> {

    public abstract void success(T result);

    public abstract void failure(Exception e);
}
