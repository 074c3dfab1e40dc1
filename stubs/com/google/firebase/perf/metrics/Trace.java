// Stand-in for firebase-perf: a trace that keeps its attributes and start/stop times and sends nothing.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTimeMillis;
    private long stopTimeMillis;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void stop() {
        stopTimeMillis = System.currentTimeMillis();
    }

    public synchronized void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized void removeAttribute(String name) {
        attributes.remove(name);
    }

    /**
     * A copy, so callers may remove attributes while going through it.
     */
    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
