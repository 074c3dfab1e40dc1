/*
 * Holds the state of one onboarding session, shared by the setup flows that are given it. It keeps
 * the user's choices (location, product type, flow, model ID, sensor type) and running records
 * (updated base station IDs, discovered cameras, added devices). It also builds its paired and
 * synced device repositories once per instance. Collections are handed out and taken in by
 * reference, so callers edit the session's own state. The current user location is looked up fresh
 * on each request from the two location repositories given at construction.
 */
package com.lansalor.app.setup.model;

import com.annimon.stream.Stream;
import com.lansalor.app.automation.LocationInfo;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.firebaseanalytics.OnboardingFlowTrackingRepoFactory;
import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo;
import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceLocalDataStore;
import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRemoteDataStore;
import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRepository;
import com.lansalor.app.setup.security.guided.data.synced.SyncedDeviceLocalDataStore;
import com.lansalor.app.setup.security.guided.data.synced.SyncedDeviceRemoteDataStore;
import com.lansalor.app.setup.security.guided.data.synced.SyncedDeviceRepository;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * This stores the model for the onboarding flow.
 */
public class SetupSessionModel {
	
	private static final String TAG = "com.lansalor.app.setup.model.SetupSessionModel";

	private LocationInfo setupLocation;
	private ProductType productType;
	private SetupFlow setupFlow;
	private String modelID;
	private SetupSensorType setupSensorType;
	private OnboardingFlowTrackingRepo onboardingFlowTrackingRepo;

	private boolean mFromAccountCreation = false;
	/**
	 * Base station IDs are matched exactly, case included, unlike addDevice, which compares device
	 * IDs ignoring case.
	 */
	private Set<String> updatedBasestations = new HashSet<>();

	/**
	 * Keyed by a string; replaced as a whole by setDiscoveredCameras and changed in place by
	 * anyone holding the returned map.
	 */
	private HashMap<String, CameraInfo> discoveredCameras = new HashMap<>();

	private boolean isFirstDevice = false;

	/**
	 * Kept by addDevice to at most one entry per non-null device ID, compared ignoring case, with
	 * the latest addition last.
	 */
	private List<ArloSmartDevice> addedDevices = new ArrayList<>();

	/**
	 * These stores are created per session model and wired into the repositories below, so each
	 * session gets its own paired and synced repository pair.
	 */
	private final PairedDeviceRemoteDataStore pairedDeviceRemoteDataStore = new PairedDeviceRemoteDataStore();
	private final PairedDeviceLocalDataStore pairedDeviceLocalDataStore = new PairedDeviceLocalDataStore();
	private final PairedDeviceRepository pairedDeviceRepository = new PairedDeviceRepository(
			pairedDeviceRemoteDataStore, pairedDeviceLocalDataStore);

	private final SyncedDeviceRemoteDataStore syncedDeviceRemoteDataStore = new SyncedDeviceRemoteDataStore();
	private final SyncedDeviceLocalDataStore syncedDeviceLocalDataStore = new SyncedDeviceLocalDataStore();
	private final SyncedDeviceRepository syncedDeviceRepository = new SyncedDeviceRepository(
			syncedDeviceRemoteDataStore, syncedDeviceLocalDataStore);

	private UserLocationsRepository userLocationsRepository;
	private CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository;

	/**
	 * Constructors
	 */
	public SetupSessionModel(final LocationInfo setupLocationInfo,
							 final OnboardingFlowTrackingRepoFactory onboardingFlowTrackingRepoFactory,
							 final UserLocationsRepository userLocationsRepository,
							 final CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository
	) {
		this.setupLocation = setupLocationInfo;
		// The factory is called once here; getOnboardingFlowTrackingRepo then returns this same
		// instance for the session's lifetime.
		this.onboardingFlowTrackingRepo = onboardingFlowTrackingRepoFactory.create();
		this.userLocationsRepository = userLocationsRepository;
		this.currentSelectedLocationIdRepository = currentSelectedLocationIdRepository;
	}

	/**
	 * Getters and Setters
	 */

	public SetupSensorType getSetupSensorType()
	{
		return setupSensorType;
	}

	public void setSetupSensorType(SetupSensorType setupSensorType)
	{
		this.setupSensorType = setupSensorType;
	}

	/**
	 * Works as replace-then-append: a null device throws NullPointerException before the list
	 * changes. Any entry whose ID equals the new one ignoring case is removed, and the new device
	 * goes at the end. For example, [abc, x] plus ABC becomes [x, ABC]. A device with a null ID
	 * matches nothing, so it is appended without removing anything.
	 */
	public void addDevice(final ArloSmartDevice device) {
		Objects.requireNonNull(device);
		// Check if device already exists
		Iterator<ArloSmartDevice> iterator = addedDevices.iterator();
		while (iterator.hasNext()) {
			String deviceIdInList = iterator.next().getDeviceId();

			if (deviceIdInList != null && deviceIdInList.equalsIgnoreCase(device.getDeviceId())) {
				// Remove device from list
				iterator.remove();
			}
		}

		// Add device to list
		addedDevices.add(device);
	}

	public List<ArloSmartDevice> getAddedDevices() {
		// Returns the live list, so callers' changes bypass the duplicate check in addDevice.
		return addedDevices;
	}

	public List<String> getAddedDeviceIds() {
		// Device IDs come out in list order, which is the order of latest addition.
		return Stream.of(addedDevices).map(ProductDeviceModule::getDeviceId).toList();
	}

	public LocationInfo getSetupLocation() {
		return setupLocation;
	}

	public void setSetupLocation(LocationInfo setupLocation) {
		this.setupLocation = setupLocation;
	}

	/**
	 * @return The category selected
	 */
	public ProductType getProductType() {
		return productType;
	}

	/**
	 * The method to set the product type selected during the onboarding process.
	 *
	 * @param productType
	 *            The type of product to be onboarded during this onboarding session
	 */
	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	/**
	 * This method returns the object that has the logic to determine what is the following setup page to be show for the setup flow.
	 *
	 * @return The object to determine what fragment to be shown next in the setup process.
	 */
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

	public void setFromAccountCreation(boolean value) {
		mFromAccountCreation = value;
	}

	public boolean hasUpdatedBasestation(String deviceID) {
		// Plain HashSet lookup, so the ID must match the added one exactly, case included.
		return updatedBasestations.contains(deviceID);
	}

	public void clearUpdatedBasestations() {
		updatedBasestations.clear();
	}

	public void addUpdateBasestation(String deviceID) {
		updatedBasestations.add(deviceID);
	}

	public HashMap<String, CameraInfo> getDiscoveredCameras() {
		return discoveredCameras;
	}

	public void setDiscoveredCameras(HashMap<String, CameraInfo> discoveredCameras) {
		// Stores the caller's map itself, so later changes by either side are seen by both.
		this.discoveredCameras = discoveredCameras;
	}

	/***
	 * @return SetupSessionModel.isFirstDevice
	 *
	 * isFirstDevice is originally false set.
     */
	public boolean isFirstDevice() {
	    return isFirstDevice;
    }

    public void setFirstDevice(boolean firstDevice) {
        isFirstDevice = firstDevice;
    }

	public PairedDeviceRepository getPairedDeviceRepository() {
		return pairedDeviceRepository;
	}

	public SyncedDeviceRepository getSyncedDeviceRepository() {
		return syncedDeviceRepository;
	}

	/**
	 * Returns current selected location, or null when locations are disabled
	 * @return - UserLocation
	 */
	public UserLocation getUserLocation() {
		// Builds a new interactor and reads the cache on each call, so the result follows any
		// change of the selected location. Callers must handle null when locations are disabled.
		if (UserLocationsStateUtils.isLocationsEnabled()) {
			return new GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository).invoke();
		}
		return null;
	}

	/**
	 * Returns an instance of {@link OnboardingFlowTrackingRepo} repo.
	 * @return {@link OnboardingFlowTrackingRepo}
	 */
	public OnboardingFlowTrackingRepo getOnboardingFlowTrackingRepo() {
		return onboardingFlowTrackingRepo;
	}
}
