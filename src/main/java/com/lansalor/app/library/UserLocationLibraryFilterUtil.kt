/*
 * Narrows library recordings, metadata days, camera keys and camera lists down to the devices of
 * one user location. Each entry point looks the location up by id through
 * GetUserLocationByIdFromCacheInteractor over the given repository. It then gathers the device
 * unique ids of all that location's groups with getAllLocationDevicesUniqueId and keeps only items
 * whose id is in that list. The metadata helpers walk a map of day keys to per-camera day objects,
 * and their location variants need a non-null repository whenever a location id is passed.
 */
@file:JvmName("UserLocationLibraryFilterUtil")

package com.lansalor.app.library

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibraryMetadataCameraDayObject
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation

fun filterBaseDayRecordingItemForLocation(
    items: List<BaseDayRecordingItem>,
    locationId: String,
    userLocationsRepository: UserLocationsRepository
): List<BaseDayRecordingItem> {
    // The lookup reads the repository's cache; an id with no cached location skips filtering and
    // returns every item unchanged.
    val location = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
    if (location != null) {
        val allLocationDevicesUniqueId = getAllLocationDevicesUniqueId(location)
        return items.filter {
            allLocationDevicesUniqueId.contains(it.uniqueId)
        }
    }
    return items
}

fun filterBaseDayRecordingItemForLocation(
    items: Sequence<BaseDayRecordingItem>,
    locationId: String,
    userLocationsRepository: UserLocationsRepository
): Sequence<BaseDayRecordingItem> {
    // The location lookup runs at call time, but the returned sequence filters lazily, only as it
    // is iterated.
    val location = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
    if (location != null) {
        val allLocationDevicesUniqueId = getAllLocationDevicesUniqueId(location)
        return items.filter {
            allLocationDevicesUniqueId.contains(it.uniqueId)
        }
    }
    return items
}

/**
 * Concatenates the deviceOrder keys of every location group, so a device listed in two groups
 * appears twice; callers only test membership, so duplicates do not change their results.
 */
fun getAllLocationDevicesUniqueId(location: UserLocation): List<String> =
    ArrayList<String>().apply {
        location.locationGroups.forEach {
            addAll(it.deviceOrder.keys)
        }
    }

fun getMetadataForFilter(metadata: Map<String, HashMap<String, LibraryMetadataCameraDayObject>>, filter: LibFilter?): MutableList<String> {
    return getMetadataDaysForFilters(metadata, filter, null, null)
}

fun getMetadataForFilterForLocations(
    metadata: Map<String, HashMap<String, LibraryMetadataCameraDayObject>>,
    filter: LibFilter?,
    locationId: String?,
    userLocationsRepository: UserLocationsRepository?
): MutableList<String> {
    return getMetadataDaysForFilters(metadata, filter, locationId, userLocationsRepository)
}

private fun getMetadataDaysForFilters(
        metadata: Map<String, HashMap<String, LibraryMetadataCameraDayObject>>,
        filter: LibFilter?,
        locationId: String?,
        userLocationsRepository: UserLocationsRepository?
): MutableList<String> {
    // A set keeps each day once even when several of its camera objects match.
    val days = mutableSetOf<String>()
    for (key in metadata.keys) {
        val value = metadata[key] ?: continue
        // return@run leaves this block as soon as one camera object of the day qualifies, skipping
        // the rest of that day's cameras.
        run {
            //do not use filter if it is null
            value.values.forEach { dayObj ->
                if (filter == null || dayObj.isComplies(filter)) {
                    //also filter for location
                    if (locationId != null) {
                        // if for location - check that device is contained on it
                        val location = GetUserLocationByIdFromCacheInteractor(userLocationsRepository!!).invoke(locationId)
                        // When a location id is given, the repository must be non-null or the !!
                        // above throws; a day counts only if a matching camera belongs to a cached
                        // location.
                        if (location != null && getAllLocationDevicesUniqueId(location).contains(dayObj.uniqueId)) {
                            days.add(key)
                            return@run
                        }
                    } else {
                        // if not for location - just add a day
                        days.add(key)
                        return@run
                    }
                }
            }
        }
    }
    // Days come back in ascending natural string order.
    val sortedDays = days.toMutableList()
    sortedDays.sort()

    return sortedDays
}

fun getNotFilteredCameras(
    metadata: Map<String, HashMap<String, LibraryMetadataCameraDayObject>>,
    filter: LibFilter?
): MutableList<String> {
    return getNotFilteredCameras(metadata, filter, null, null)
}

fun getNotFilteredCamerasForLocations(
    metadata: Map<String, HashMap<String, LibraryMetadataCameraDayObject>>,
    filter: LibFilter?,
    locationId: String?,
    userLocationsRepository: UserLocationsRepository?
): MutableList<String> {
    return getNotFilteredCameras(metadata, filter, locationId, userLocationsRepository)
}

private fun getNotFilteredCameras(
    metadata: Map<String, HashMap<String, LibraryMetadataCameraDayObject>>,
    filter: LibFilter?,
    locationId: String?,
    userLocationsRepository: UserLocationsRepository?
): MutableList<String> {
    // The set drops cameras seen on several days and keeps the order in which each camera key was
    // first met.
    val cams = mutableSetOf<String>()
    metadata.values.forEach {
        for (camKey in it.keys) {
            // A camera is kept when there is no filter or the filter does not exclude that device;
            // the location check below then applies as it does for days.
            if (filter == null || !filter.isFilteredByDevice(camKey)) {
                //also filter for location
                if (locationId != null) {
                    // if for location - check that device is contained on it
                    val location = GetUserLocationByIdFromCacheInteractor(userLocationsRepository!!).invoke(locationId)
                    if (location != null && getAllLocationDevicesUniqueId(location).contains(camKey)) {
                        cams.add(camKey)
                    }
                } else {
                    // if not for location - just add a camera
                    cams.add(camKey)
                }
            }
        }
    }
    // The list keeps the set's first-seen order; no sort is applied here.
    val sortedCams = cams.toMutableList()
    return sortedCams
}

fun filterCamerasForLocation(
    cameras: List<CameraInfo?>?,
    locationId: String?,
    userLocationsRepository: UserLocationsRepository
): List<CameraInfo?>? {
    // Returns the input as is when the list or the location id is null, or when the location is
    // not cached.
    if (cameras != null && locationId != null) {
        GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)?.let {
            val allLocationDevicesUniqueId = getAllLocationDevicesUniqueId(it)

            return cameras
                .filter {
                    // A null entry gives a null id, which the list of String ids never contains,
                    // so null entries are dropped.
                    allLocationDevicesUniqueId.contains(it?.uniqueId)
                }
        }
    }
    return cameras
}
