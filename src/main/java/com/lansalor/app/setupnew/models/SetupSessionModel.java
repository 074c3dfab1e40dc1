/*
 * Keeps the state of one device-setup session: the chosen product type, flow and model id, the
 * setup location, flags for starting from account creation and for a first device, the devices
 * added so far, basestations already updated and cameras discovered. Only the location is given at
 * construction; every other field starts as null, false or empty and is filled by setters as setup
 * goes on. The getters hand out the live collections, so callers that change them change the
 * session.
 */
package com.lansalor.app.setupnew.models;

import com.annimon.stream.Stream;
import com.lansalor.app.automation.LocationInfo;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.flow.SetupFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetupSessionModel {

    private static final String TAG = SetupSessionModel.class.getName();

    private ProductType productType;
    private SetupFlow setupFlow;
    private String modelID;
    private boolean mFromAccountCreation = false;
    private boolean isFirstDevice = false;

    /**
     * Basestation identifiers already updated in this session; adding one twice keeps a single
     * entry, and clearUpdatedBasestations empties it so the session can be reused.
     */
    private Set<String> updatedBasestations = new HashSet<>();


    /**
     * setDiscoveredCameras swaps in the caller's whole map instead of merging into this one.
     */
    private HashMap<String, CameraInfo> discoveredCameras = new HashMap<String, CameraInfo>();

    /**
     * Devices in the order addDevice received them; duplicates are kept.
     */
    private List<ArloSmartDevice> addedDevices = new ArrayList<ArloSmartDevice>();

    public void addDevice(ArloSmartDevice device) {
        addedDevices.add(device);
    }

    public List<ArloSmartDevice> getAddedDevices() {
        return addedDevices;
    }

    /**
     * Maps each added device, in insertion order, to its id through ProductDeviceModule's
     * getDeviceId and collects a new list; with no devices added the list is empty.
     */
    public List<String> getAddedDeviceIds() {
        return Stream.of(addedDevices).map(ProductDeviceModule::getDeviceId).toList();
    }

    /**
     * The only value set by the constructor; it can be replaced later through setSetupLocation.
     */
    private LocationInfo setupLocation;

    public SetupSessionModel(LocationInfo setupLocation) {
        this.setupLocation = setupLocation;
    }

    public LocationInfo getSetupLocation() {
        return setupLocation;
    }

    public void setSetupLocation(LocationInfo setupLocation) {
        this.setupLocation = setupLocation;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public SetupFlow getSetupFlow() {
        return setupFlow;
    }

    public void setSetupFlow(SetupFlow setupFlow) {
        this.setupFlow = setupFlow;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public boolean isFromAccountCreation() {
        return mFromAccountCreation;
    }

    public void setFromAccountCreation(boolean fromAccountCreation) {
        this.mFromAccountCreation = fromAccountCreation;
    }

    public boolean hasUpdatedBasestation(String basestation) {
        return updatedBasestations.contains(basestation);
    }

    public void clearUpdatedBasestations() {
        updatedBasestations.clear();
    }

    public void addUpdateBasestation(String basestation) {
        updatedBasestations.add(basestation);
    }

    public HashMap<String, CameraInfo> getDiscoveredCameras() {
        return discoveredCameras;
    }

    public void setDiscoveredCameras(HashMap<String, CameraInfo> discoveredCameras) {
        this.discoveredCameras = discoveredCameras;
    }

    public boolean isFirstDevice() {
        return isFirstDevice;
    }

    public void setFirstDevice(boolean firstDevice) {
        isFirstDevice = firstDevice;
    }
}
