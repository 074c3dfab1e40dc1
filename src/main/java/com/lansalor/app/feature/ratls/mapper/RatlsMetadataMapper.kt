package com.lansalor.app.feature.ratls.mapper

import com.lansalor.app.camera.LibraryMetadataCameraDayObject
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog
import com.lansalor.ratls.metadata.FavoriteMetadata
import com.lansalor.ratls.metadata.Metadata
import com.lansalor.ratls.metadata.TriggerMetadata

/**
 * Mapper class => Converts response data into Library data model objects.
 * @property devices Set of available cameras.
 */
internal class RatlsMetadataMapper(private val devices: Set<ArloSmartDevice>) {

    /**
     * Convert the given collection to a map of detected incidents.
     *
     * @param metadata a map of days for the detected events by cameras uniqueId and triggers.
     * @return a map of day to the map of camera uniqueId to the detected events of that camera by trigger.
     */
    fun map(metadata: Metadata?): HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> {
        val metadataDayMap: HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> =
            HashMap()
        // Camera keys come in as device IDs. A camera is kept only if its deviceId is in devices,
        // then it is re-keyed by its fixed uniqueId.
        metadata?.metadata?.keys?.forEach { key ->
            metadata.metadata[key]?.keys?.forEach { camId ->
                if (validateCamera(camId)) {
                    val camIdMap = metadata.metadata[key]?.get(camId)
                    val fixedUniqueId = provideFixedUniqueIdIfPossible(camId)
                    // Matches on uniqueId, not the deviceId that passed validation. If the fixed
                    // ID matches no device, the camera is logged and skipped.
                    val device = devices.firstOrNull { it.uniqueId == fixedUniqueId }
                    if (device == null) {
                        ArloLog.w(
                            TAG,
                            null,
                            IllegalStateException("Can't find camera wit uniqueId: $fixedUniqueId")
                        )
                    } else {
                        // Keyed by the fixed uniqueId and given the matched device's userId.
                        val dayObject: LibraryMetadataCameraDayObject = LibraryMetadataCameraDayObject(
                            fixedUniqueId,
                            device.userId
                        ).apply { parseTriggerMap(camIdMap) }
                        // Day maps are created lazily, so a day with no valid camera never appears
                        // in the result.
                        if (metadataDayMap[key] == null) {
                            metadataDayMap[key] = HashMap()
                        }
                        // Two raw IDs that resolve to the same uniqueId on one day overwrite each
                        // other, and the last one read wins.
                        metadataDayMap[key]?.put(fixedUniqueId, dayObject)
                    }
                }
            }
        }

        // Null metadata, or no matching cameras, gives an empty map, never null.
        return metadataDayMap
    }

    /**
     * Validate metadata cam Id - if it was in provided devices set and return the result.
     *
     * @param metadataCamId the camera Id to needs to be checked
     * @return true if provided camera Id exists inside provided devices set and false if not.
     */
    private fun validateCamera(metadataCamId: String) = devices.any { it.deviceId == metadataCamId }

    /**
     * Convert the given metadataList by [composeMetadata] to get final metadata and then convert this resut by [map].
     *
     * @param metadataList a map of days for the detected events by cameras uniqueId and triggers.
     * @return a map of day to the map of camera uniqueId to the detected events of that camera by trigger.
     */
    fun map(metadataList: List<Metadata>): HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>> =
        map(metadata = composeMetadata(metadataList = metadataList))

    /**
     * Compose metadata list into one metadata using [composeDayMetadata].
     *
     * @param metadataList a list of metadata to be composed.
     * @return a composed metadata.
     */
    private fun composeMetadata(metadataList: List<Metadata>): Metadata {
        val metadataDayMap: MutableMap<String, MutableMap<String, MutableMap<String, TriggerMetadata>>> =
            HashMap()

        // Each item is first copied into fresh mutable maps. Adopting and merging into them
        // therefore never changes the input list. An empty list gives an empty Metadata.
        metadataList.forEach { item ->
            composeDayMetadata(metadataDayMap, parseToMutable(item.metadata))
        }

        return Metadata(metadataDayMap)
    }

    /**
     * Compose day metadata into one day metadata got by [composeCameraMetadata].
     *
     * @param metadataDayMap a day metadata map got from previous compose operations.
     * @param itemMetadataDayMap a day metadata map of the next metadata item.
     */
    private fun composeDayMetadata(
        metadataDayMap: MutableMap<String, MutableMap<String, MutableMap<String, TriggerMetadata>>>,
        itemMetadataDayMap: MutableMap<String, MutableMap<String, MutableMap<String, TriggerMetadata>>>
    ) {
        itemMetadataDayMap.keys.forEach { itemDay ->
            val itemCamIdMap = itemMetadataDayMap[itemDay]
            val camIdMap = metadataDayMap[itemDay]
            if (itemCamIdMap != null) {
                if (camIdMap == null) {
                    // The item's camera map is adopted by reference and later items merge into it.
                    // This is fine only because parseToMutable made it a private copy.
                    metadataDayMap[itemDay] = itemCamIdMap
                } else {
                    composeCameraMetadata(camIdMap, itemCamIdMap)
                }
            }
        }
    }

    /**
     * Compose camera metadata into one camera metadata got by [composeTriggerMetadata].
     *
     * @param camIdMap a camera metadata map got from previous compose operations.
     * @param itemCamIdMap a camera metadata map of the next metadata item.
     */
    private fun composeCameraMetadata(
        camIdMap: MutableMap<String, MutableMap<String, TriggerMetadata>>,
        itemCamIdMap: MutableMap<String, MutableMap<String, TriggerMetadata>>
    ) {
        itemCamIdMap.keys.forEach { itemCamId ->
            val itemTriggerMap = itemCamIdMap[itemCamId]
            val triggerMap = camIdMap[itemCamId]
            if (itemTriggerMap != null) {
                if (triggerMap == null) {
                    // First sighting of this camera on this day: its trigger map is adopted as is
                    // and later items add to it.
                    camIdMap[itemCamId] = itemTriggerMap
                } else {
                    composeTriggerMetadata(
                        triggerMap = triggerMap,
                        itemTriggerMap = itemTriggerMap
                    )
                }
            }
        }
    }

    /**
     * Compose trigger metadata into one trigger metadata got by [composeTriggerMetadataItem].
     *
     * @param triggerMap a trigger metadata map got from previous compose operations.
     * @param itemTriggerMap a trigger metadata map of the next metadata item.
     */
    private fun composeTriggerMetadata(
        triggerMap: MutableMap<String, TriggerMetadata>,
        itemTriggerMap: MutableMap<String, TriggerMetadata>
    ) {
        itemTriggerMap.keys.forEach { itemTriggerId ->
            val itemTriggerMetadata = itemTriggerMap[itemTriggerId]
            val triggerMetadata = triggerMap[itemTriggerId]
            if (itemTriggerMetadata != null) {
                if (triggerMetadata == null) {
                    // The first occurrence of a trigger is stored unchanged. Repeats across items
                    // are summed below.
                    triggerMap[itemTriggerId] = itemTriggerMetadata
                } else {
                    val trigger = composeTriggerMetadataItem(
                        triggerMetadata = triggerMetadata,
                        itemTriggerMetadata = itemTriggerMetadata
                    )
                    // The stored value is replaced with a new object, so existing TriggerMetadata
                    // instances are never mutated.
                    triggerMap[itemTriggerId] = trigger
                }
            }
        }
    }

    /**
     * Sums counts field by field, kept separate for favorite and nonFavorite. For example,
     * favorite person 2 and 3 give 5.
     */
    private fun composeTriggerMetadataItem(
        triggerMetadata: TriggerMetadata,
        itemTriggerMetadata: TriggerMetadata
    ): TriggerMetadata {
        val favorite = FavoriteMetadata(
            other = triggerMetadata.favorite.other + itemTriggerMetadata.favorite.other,
            animal = triggerMetadata.favorite.animal + itemTriggerMetadata.favorite.animal,
            packages = triggerMetadata.favorite.packages + itemTriggerMetadata.favorite.packages,
            person = triggerMetadata.favorite.person + itemTriggerMetadata.favorite.person,
            vehicle = triggerMetadata.favorite.vehicle + itemTriggerMetadata.favorite.vehicle
        )
        val nonFavorite = FavoriteMetadata(
            other = triggerMetadata.nonFavorite.other + itemTriggerMetadata.nonFavorite.other,
            animal = triggerMetadata.nonFavorite.animal + itemTriggerMetadata.nonFavorite.animal,
            packages = triggerMetadata.nonFavorite.packages + itemTriggerMetadata.nonFavorite.packages,
            person = triggerMetadata.nonFavorite.person + itemTriggerMetadata.nonFavorite.person,
            vehicle = triggerMetadata.nonFavorite.vehicle + itemTriggerMetadata.nonFavorite.vehicle
        )

        return TriggerMetadata(favorite = favorite, nonFavorite = nonFavorite)
    }

    /**
     * Convert given day metadata map to mutable day metadata map by cameras and triggers.
     *
     * @param dayMap a day metadata map to be converted.
     */
    private fun parseToMutable(dayMap: Map<String, Map<String, Map<String, TriggerMetadata>>>)
            : MutableMap<String, MutableMap<String, MutableMap<String, TriggerMetadata>>> {

        val metadataDayMap: MutableMap<String, MutableMap<String, MutableMap<String, TriggerMetadata>>> =
            HashMap()

        dayMap.keys.forEach { key ->
            val triggerMap: MutableMap<String, MutableMap<String, TriggerMetadata>> = HashMap()
            dayMap[key]?.keys?.forEach { camId ->
                val idMap: MutableMap<String, TriggerMetadata> = HashMap()
                // Null trigger entries are skipped and never reach the composed result.
                dayMap[key]?.get(camId)?.keys?.forEach Trigger@{ trigger ->
                    val triggerMetadata: TriggerMetadata = dayMap[key]!![camId]?.get(trigger)
                        ?: return@Trigger
                    idMap[trigger] = triggerMetadata
                }
                // A camera whose triggers were all null is still kept, as an empty map.
                triggerMap[camId] = idMap
            }
            metadataDayMap[key] = triggerMap
        }

        return metadataDayMap
    }

    /**
     * Provide a camera fixed uniqueId and return it.
     *
     * @return The camera fixed uniqueId or just provided not fixed camera, if there is no camera found.
     */
    private fun provideFixedUniqueIdIfPossible(deviceKey: String): String {
        // Falls back to the raw key when no non-gateway device is found, so the result is never
        // null.
        return DeviceUtils.getInstance().getNonGatewayDevice(deviceKey)?.uniqueId ?: deviceKey
    }
}
