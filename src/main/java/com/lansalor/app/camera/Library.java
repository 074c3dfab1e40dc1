/*
 * Keeps recording metadata as a map from day key to a map from device unique ID to that device's
 * metadata for the day, and tracks which days are in sync. Each parse call replaces the whole map,
 * recomputes the smart-recording and smart-face flags as ORs over every stored device object, and
 * then compares the new map with a snapshot of the old one to mark new or changed days as out of
 * sync. Query methods read the current map, and getMetadataForFilter and getNotFilteredCamerasV2
 * apply a LibFilter to it.
 */
package com.lansalor.app.camera;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.doorbell.DoorbellInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class Library {
	public static final String TAG = Library.class.getName();
	
	//HashMap<DayKey, HashMap<CAMERA_UniqueID, LibraryMetadataCameraDayObject>>
	private HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> mapMetadataV2 = new HashMap<>();
	private boolean hasSmartRecordings = false;
	private boolean hasSmartFaceIdentificators = false;
	/**
	 * When true, isDayInSync reports false for every day, whatever daysInSync holds.
	 */
	private boolean isDaysNeverSync = false;
	/**
	 * Day keys known to be in sync; every read and write of this set synchronizes on the set
	 * itself.
	 */
	private final Set<String> daysInSync = new HashSet<>();

	public void setDaysNeverSync(boolean isDaysNeverSync) {
		this.isDaysNeverSync = isDaysNeverSync;
	}

	public void setDayInSync(String day_yyyyMMdd, boolean isDayInSync) {
		synchronized (daysInSync) {
			if (isDayInSync) {
				daysInSync.add(day_yyyyMMdd);
			} else {
				daysInSync.remove(day_yyyyMMdd);
			}
		}
	}

	/**
	 * Checks only whether any day has an entry keyed by this device, including an entry whose
	 * value is null.
	 */
	public boolean hasAnyRecordingsForDevice(String deviceId) {
		for (HashMap<String, LibraryMetadataCameraDayObject> dayObjectHashMap : mapMetadataV2.values()) {
			if (dayObjectHashMap.keySet().contains(deviceId)) {
				return true;
			}
		}

		return false;
	}

	public boolean isDayInSync(String day_yyyyMMdd) {
		synchronized (daysInSync) {
			// Example: with "20240105" in the set and isDaysNeverSync false this gives true; after
			// setDaysNeverSync(true) it gives false until the flag is cleared.
			return !isDaysNeverSync && daysInSync.contains(day_yyyyMMdd);
		}
	}

	/**
	 * Only empties the set; isDaysNeverSync keeps its value.
	 */
	public void setAllDaysNeedSync() {
		synchronized (daysInSync) {
			daysInSync.clear();
		}
	}

	public HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> getMapMetadataV2() {
		return mapMetadataV2;
	}

	public void parseMetadataHashMap(HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> metadataHashMap) {
		// The old outer map is copied before clearing so checkMetadataChanged can compare against
		// it; the inner day maps are the same objects, not copies.
		HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> oldMetadata = new HashMap<>(mapMetadataV2);
		mapMetadataV2.clear();
		// hasSmartFaceIdentificators is reset and recomputed here from the new data.
		hasSmartRecordings = false;
		hasSmartFaceIdentificators = false;

		for (String dayString : metadataHashMap.keySet()) {
			HashMap<String, LibraryMetadataCameraDayObject> dayHashMap = metadataHashMap.get(dayString);

			// The caller's day map is stored by reference, and a null day map is stored as well.
			mapMetadataV2.put(dayString, dayHashMap);

			if (dayHashMap != null) {
				for (String deviceId : dayHashMap.keySet()) {
					LibraryMetadataCameraDayObject libraryMetadataCameraDayObject = dayHashMap.get(deviceId);

					if (libraryMetadataCameraDayObject != null) {
						hasSmartRecordings = hasSmartRecordings || (libraryMetadataCameraDayObject).hasSmartRecordings();
						hasSmartFaceIdentificators = hasSmartFaceIdentificators || libraryMetadataCameraDayObject.hasSmartFaceIdentificators();
					}
				}
			}
		}

		checkMetadataChanged(oldMetadata, mapMetadataV2);
	}

	public void parseMetadataV2(JSONObject objectMeta) {
		// The flags and map are cleared up front. If parsing throws, the days parsed so far
		// remain and are still checked for changes against the previous state.
		HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> oldMetadata = new HashMap<>(mapMetadataV2);
		mapMetadataV2.clear();
		hasSmartRecordings = false;
		hasSmartFaceIdentificators = false;

		try {
			Iterator<String> keys = objectMeta.keys();
			while (keys.hasNext()) {
				String dayString = keys.next();
				// Keys whose value is not a JSON object are skipped and never reach the new map.
				if (objectMeta.get(dayString) instanceof JSONObject) {
					JSONObject dayObject = objectMeta.getJSONObject(dayString);
					HashMap<String, LibraryMetadataCameraDayObject> dayHashMap = new HashMap<>();

					Iterator<String> iterator = dayObject.keys();
					DeviceUtils deviceUtils = DeviceUtils.getInstance();

					while (iterator.hasNext()) {
						final String cameraUniqueID = iterator.next();
						ArloSmartDevice arloSmartDevice = null;

						// Only IDs that resolve to a camera or doorbell are kept; the device is
						// then looked up again as ArloSmartDevice to read its user ID.
						if (
								deviceUtils.getDeviceByUniqueId(cameraUniqueID, CameraInfo.class) != null ||
										deviceUtils.getDeviceByUniqueId(cameraUniqueID, DoorbellInfo.class) != null ) {
							arloSmartDevice = deviceUtils.getDeviceByUniqueId(cameraUniqueID, ArloSmartDevice.class);
						} else {
							//Not belongs to camera or doorbell
							continue;
						}

						String userId = arloSmartDevice.getUserId();
						LibraryMetadataCameraDayObject cameraDayObject = new LibraryMetadataCameraDayObject(cameraUniqueID, userId);
						cameraDayObject.parseJsonResponseObject(dayObject.getJSONObject(cameraUniqueID));

						hasSmartRecordings = hasSmartRecordings || cameraDayObject.hasSmartRecordings();
						hasSmartFaceIdentificators = hasSmartFaceIdentificators || cameraDayObject.hasSmartFaceIdentificators();

						dayHashMap.put(cameraUniqueID, cameraDayObject);
					}

					// A day whose devices were all skipped is still stored, with an empty map.
					mapMetadataV2.put(dayString, dayHashMap);

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		checkMetadataChanged(oldMetadata, mapMetadataV2);
	}

	private void checkMetadataChanged(
			final Map<String, HashMap<String, LibraryMetadataCameraDayObject>> oldMetadata,
			final Map<String, HashMap<String, LibraryMetadataCameraDayObject>> newMetadata
	) {
		// Only days in the new map are checked. Example: a day absent from the old map is marked
		// out of sync; a day with the same devices and equal objects keeps its sync state. Days
		// found only in the old map are not touched.
		Stream.of(newMetadata.keySet()).forEach(currentDay -> {
			HashMap<String, LibraryMetadataCameraDayObject> oldMetadataDay = oldMetadata.get(currentDay);
			HashMap<String, LibraryMetadataCameraDayObject> newMetadataDay = newMetadata.get(currentDay);

			if (oldMetadataDay == null) {
				setDayInSync(currentDay, false);
				return;
			}

			// A device found only in the new day map counts as a change; a device that was dropped
			// from the day does not.
			boolean isDifferent = Stream.of(newMetadataDay.keySet()).anyMatch(device -> {
				LibraryMetadataCameraDayObject oldObject = oldMetadataDay.get(device);
				LibraryMetadataCameraDayObject newObject = newMetadataDay.get(device);

				if (oldObject == null) {
					return true;
				}

				// Depends on how LibraryMetadataCameraDayObject defines equals.
				return !Objects.equals(newObject, oldObject);
			});

			if (isDifferent) {
				setDayInSync(currentDay, false);
			}
		});
	}

	/**
	 * Collects each day where at least one device object complies with the filter; a null filter
	 * keeps every day. The result holds no duplicates and is sorted ascending as strings.
	 */
	public ArrayList<String> getMetadataForFilter(LibFilter libFilter) {
		Set<String> resultDaysForLibrary = new HashSet<>();

		for(String dayRes:mapMetadataV2.keySet()) {
			HashMap<String, LibraryMetadataCameraDayObject> cameras = mapMetadataV2.get(dayRes);
			for(LibraryMetadataCameraDayObject metadata:cameras.values()) {
				if(libFilter == null || metadata.isComplies(libFilter)) {
					resultDaysForLibrary.add(dayRes);
					// One complying device is enough for the day, so the other devices are not
					// checked.
					break;
				}
			}

		}

		ArrayList<String> res = new ArrayList<>(resultDaysForLibrary);
		Collections.sort(res);
		
		return res;
	}

	public boolean doRecordingsExistForCameraV2(String cameraId) {
		boolean result = false;
		
		for(HashMap<String, LibraryMetadataCameraDayObject> cameras:mapMetadataV2.values()) {
			if(cameras.containsKey(cameraId)) {
				result = true;
				break;
			}
		}
		
		return result;
	}


	//	Returns IDs of cameras having metadata that are not filtered out by device.
	//	filter == null => returns an empty list.
	public ArrayList<String> getNotFilteredCamerasV2(LibFilter filter) {
		// A set, so an ID seen on several days appears once; the order of the returned list is not
		// defined.
		HashSet<String> cameraIds = new HashSet<>();
		
		if(filter != null) {
			for(HashMap<String, LibraryMetadataCameraDayObject> cameras:mapMetadataV2.values()) {
				for(String id:cameras.keySet()) {
					if(!filter.isFilteredByDevice(id))
						cameraIds.add(id);
				}
			}
		}

		return new ArrayList<>(cameraIds);
	}

	/**
	 * Reflects only the most recent parse call, because both parse methods reset the flag before
	 * recomputing it.
	 */
	public boolean hasSmartRecordings() {
		return hasSmartRecordings;
	}

	public boolean hasSmartFaceIdentificators() {
		return hasSmartFaceIdentificators;
	}
}
