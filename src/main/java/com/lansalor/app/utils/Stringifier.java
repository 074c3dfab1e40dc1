package com.lansalor.app.utils;

/**
 * A simple interface to convert whatever object into a String form.
 *
 * @param <V> : type of object that will be stringified
 */
public interface Stringifier<V> {
    /**
     * Once implemented, this method will return a string representation of the object
     */
    String stringify(V object);
}
