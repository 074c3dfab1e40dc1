/*
 * Holds the inputs for a discovery call: either one device identifier or a set of model ids with a
 * device type, optionally plus extra request parameters.
 */
package com.lansalor.app.setupnew.discovery;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class DiscoveryCallParameters {
    private TreeSet<String> modelIds = null;
    private String deviceTypeString = null;
    private String deviceIdentifier = null;
    private HashMap<String, String> extraRequestParameters = null;

    public DiscoveryCallParameters(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public DiscoveryCallParameters(Set<String> modelIds, String deviceTypeString) {
        super();
        if (modelIds != null) {
            // Copies into a case-insensitive TreeSet, so {"ABC","abc"} collapses to one entry and
            // contains() ignores case; a null set leaves modelIds null.
            this.modelIds = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            this.modelIds.addAll(modelIds);
        }

        this.deviceTypeString = deviceTypeString;
    }

    public DiscoveryCallParameters(Set<String> modelIds, String deviceTypeString, HashMap<String, String> extraRequestParameters) {
        this(modelIds, deviceTypeString);
        // The map is stored by reference, not copied.
        this.extraRequestParameters = extraRequestParameters;
    }

    public DiscoveryCallParameters(String deviceIdentifier, HashMap<String, String> extraRequestParameters) {
        this(deviceIdentifier);
        this.extraRequestParameters = extraRequestParameters;
    }

    /**
     * Returns the internal set itself, so changes made by the caller alter these parameters.
     */
    public Set<String> getModelIds() {
        return modelIds;
    }

    public String getDeviceTypeString() {
        return deviceTypeString;
    }

    public HashMap<String, String> getExtraRequestParameters() {
        return extraRequestParameters;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
