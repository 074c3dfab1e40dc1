/*
 * Holds what a discovery call searches for: either one device identifier, or a set of model ids
 * with a device type string, each optionally with a discovery token. Fields a constructor does not
 * set stay null, and there are no setters.
 */
package com.lansalor.app.setup.discovery;

import java.util.Set;
import java.util.TreeSet;

public class DiscoveryCallParameters {
    private TreeSet<String> modelIds = null;
    private String deviceTypeString = null;
    private String discoveryToken = null;
    private String deviceIdentifier = null;

    public DiscoveryCallParameters(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public DiscoveryCallParameters(Set<String> modelIds, String deviceTypeString) {
        if (modelIds != null) {
            // Model ids are copied into a case-insensitive sorted set, so "ab1" and "AB1" become
            // one entry; a null set leaves modelIds null.
            this.modelIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            this.modelIds.addAll(modelIds);
        }
        this.deviceTypeString = deviceTypeString;
    }

    public DiscoveryCallParameters(Set<String> modelIds, String deviceTypeString, String discoveryToken) {
        this(modelIds, deviceTypeString);
        this.discoveryToken = discoveryToken;
    }

    public DiscoveryCallParameters(String deviceIdentifier, String discoveryToken) {
        this(deviceIdentifier);
        this.discoveryToken = discoveryToken;
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    public Set<String> getModelIds() {
        return modelIds;
    }

    public String getDeviceTypeString() {
        return deviceTypeString;
    }

    public String getDiscoveryToken() {
        return discoveryToken;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
