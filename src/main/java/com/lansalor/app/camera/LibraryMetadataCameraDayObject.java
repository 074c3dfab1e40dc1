/*
 * Holds one camera's library metadata as a map from trigger name to a trigger object with favorite
 * and non-favorite buckets of detected-object counts and face-group identification counts, and
 * answers whether that camera should appear under a library filter. The map is filled either from
 * server JSON through parseJsonResponseObject or from TriggerMetadata objects through
 * parseTriggerMap. Each path clears the map first, so the last parse replaces earlier data.
 * hasSmartRecordings, hasSmartFaceIdentificators and isComplies only read the map, so they must
 * run after a parse to see anything. equals and hashCode use the unique id and the trigger map.
 */
package com.lansalor.app.camera;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType;
import com.lansalor.app.settings.faces.domain.GetFacesGroupsIdentificationsCountInteractor;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupIdFactoryKt;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;
import com.lansalor.ratls.metadata.FavoriteMetadata;
import com.lansalor.ratls.metadata.TriggerMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryMetadataCameraDayObject implements IServerResponseParser {

    public static final String TAG = LibraryMetadataCameraDayObject.class.getName();

    private String uniqueId;
    /**
     * Used only to turn identification labels into face groups in setupIdentificationsObject; it
     * takes no part in equality.
     */
    private String ownerId;

	/**
	 * Keys are trigger names such as "motion" or "audio" and must match the strings from
	 * getTriggerNameByTriggerType, or isComplies will not find the entry.
	 */
	private HashMap<String, LibraryMetadataTriggerObject> triggers = new HashMap<>();

	public LibraryMetadataCameraDayObject(String uniqueId, String ownerId) {
		this.uniqueId = uniqueId;
        this.ownerId = ownerId;
	}

	@Override
	public void parseJsonResponseObject(JSONObject cameraJson) {

		try {
			// Any exception, including a JSONException from a value of the wrong type, is logged
			// and swallowed; triggers parsed before the failure stay in the map, so the result can
			// be partial.
			setupTriggers(cameraJson);
		} catch (Exception ex) {
			ArloLog.e(TAG,"Exception when parsing LibraryMetadataCameraDayObject",ex);
		}

	}

	private void setupTriggers(JSONObject cameraJson) throws JSONException {
		// Clearing first drops triggers from an earlier response that this response no longer
		// contains.
		triggers.clear();

		// setup camera triggers
		setupTrigger(cameraJson, "motion");
		setupTrigger(cameraJson, "audio");
		setupTrigger(cameraJson, "manual");
		setupTrigger(cameraJson, "ifttt");
		// This runs after "ifttt", so when both keys are present the "iftttRecord" data replaces
		// the "ifttt" entry, because both are stored under "ifttt".
		setupTrigger(cameraJson, "iftttRecord");
		setupTrigger(cameraJson, "missedCall");
		setupTrigger(cameraJson, "acceptedCall");
	}

	private void setupTrigger(JSONObject cameraJson, String triggerName) throws JSONException {
		if (cameraJson.has(triggerName)) {
			JSONObject triggerJsonObject = cameraJson.getJSONObject(triggerName);
			String triggerNameUpdated = triggerName;
			// "iftttRecord" metadata is stored under the "ifttt" trigger
			if(triggerName.equalsIgnoreCase("iftttRecord"))
				triggerNameUpdated = "ifttt";
			LibraryMetadataTriggerObject triggerObj = new LibraryMetadataTriggerObject();
			// Each trigger section may have a favorite bucket, a non-favorite bucket, both or
			// neither; a missing section leaves that bucket as the new trigger object created it.
			setupFavoriteObject(triggerJsonObject, triggerObj);
			triggers.put(triggerNameUpdated, triggerObj);
		}
	}

	private void setupFavoriteObject(JSONObject triggerJsonObject, LibraryMetadataTriggerObject triggerObj) throws JSONException {
		if (triggerJsonObject.has("favorite")) {
			setupAnalyticsObject(triggerJsonObject.getJSONObject("favorite"), triggerObj.getFavorite());
		}

		if (triggerJsonObject.has("nonFavorite")) {
			setupAnalyticsObject(triggerJsonObject.getJSONObject("nonFavorite"), triggerObj.getNonFavorite());
		}
	}

	/**
	 * Every count key is optional; a missing key leaves the bucket's existing value, while a value
	 * getInt cannot convert throws and ends the whole parse.
	 */
	private void setupAnalyticsObject(JSONObject analyticsObject, LibraryMetadataFavoriteObject favoriteObject) throws JSONException {
		if (analyticsObject.has("Person")) {
			favoriteObject.setPerson(analyticsObject.getInt("Person"));
		}

		if (analyticsObject.has("Package")) {
			favoriteObject.setPackages(analyticsObject.getInt("Package"));
		}

		if (analyticsObject.has("Animal")) {
			favoriteObject.setAnimal(analyticsObject.getInt("Animal"));
		}

		if (analyticsObject.has("Vehicle")) {
			favoriteObject.setVehicle(analyticsObject.getInt("Vehicle"));
		}

		if (analyticsObject.has("SmokeCOAlarm")) {
			favoriteObject.setSmokeCOAlarm(analyticsObject.getInt("SmokeCOAlarm"));
		}

		if (analyticsObject.has("Other")) {
			favoriteObject.setOther(analyticsObject.getInt("Other"));
		}

		if(analyticsObject.has("Identifications")) {
			setupIdentificationsObject(analyticsObject.getJSONArray("Identifications"), favoriteObject);
		}
	}

	private void setupIdentificationsObject(JSONArray identificationsJsonObject, LibraryMetadataFavoriteObject favoriteObject) throws JSONException {
		// Maps each labelId to its count; if a labelId repeats, the later entry wins.
		Map<String, Integer> facesGroupsIdentificationsCount = new HashMap<>();
		for(int i = 0; i < identificationsJsonObject.length(); i++) {
			JSONObject identificationJsonObject = identificationsJsonObject.getJSONObject(i);
			String label = identificationJsonObject.getString("labelId");
			Integer count = identificationJsonObject.getInt("count");
			facesGroupsIdentificationsCount.put(label, count);
		}

		// Set from the raw labels before conversion, so it is true whenever the array has at least
		// one entry, even if every count is zero or no label maps to a face group.
		favoriteObject.setHasIdentifications(!facesGroupsIdentificationsCount.isEmpty());
		// The interactor turns the label counts, together with ownerId, into counts per
		// SmartFaceGroup, which are then stored by SmartFaceGroupId for isIdentificationsComplies
		// to look up.
		Map<SmartFaceGroup, Integer> smartFaceGroupIdentificationsCount = new GetFacesGroupsIdentificationsCountInteractor(facesGroupsIdentificationsCount, ownerId).invoke();
		for(Map.Entry<SmartFaceGroup, Integer> e : smartFaceGroupIdentificationsCount.entrySet()) {
			favoriteObject.setIdentificationsCount(SmartFaceGroupIdFactoryKt.getSmartFaceGroupId(e.getKey()), e.getValue());
		}
	}

	@Override
	public void parseJsonResponseArray(JSONArray jsonResponseResult) {
		// Only the object form is parsed; an array leaves the trigger map unchanged.
		ArloLog.w(TAG, "LibraryMetadataCameraDayObject doesn't support array parser.");
	}

	/**
	 * Only the motion and audio triggers are checked; the result is true when either bucket of
	 * either trigger has a positive person, package, animal, vehicle or Smoke/CO count, and
	 * "Other" counts never count.
	 */
	public boolean hasSmartRecordings() {
		boolean hasSmartRecordings = false;

		// check motion triggers
		if(triggers.containsKey("motion")) {
			LibraryMetadataTriggerObject triggerObject = triggers.get("motion");
			if(triggerObject != null) {
				hasSmartRecordings = isHasSmartRecording(triggerObject);
			}
		}

		// check audio triggers
		if(triggers.containsKey("audio")) {
			LibraryMetadataTriggerObject triggerObject = triggers.get("audio");
			if(triggerObject != null) {
				hasSmartRecordings |= isHasSmartRecording(triggerObject);
			}
		}
		return hasSmartRecordings;
	}

	/**
	 * Same motion and audio scan as hasSmartRecordings, but it tests each bucket's
	 * hasIdentifications flag instead of the counts.
	 */
	public boolean hasSmartFaceIdentificators() {
		boolean hasSmartFaceIdentificators = false;

		// check motion triggers
		if(triggers.containsKey("motion")) {
			LibraryMetadataTriggerObject triggerObject = triggers.get("motion");
			if(triggerObject != null) {
				hasSmartFaceIdentificators = isHasFaceIdentificators(triggerObject);
			}
		}

		// check audio triggers
		if(triggers.containsKey("audio")) {
			LibraryMetadataTriggerObject triggerObject = triggers.get("audio");
			if(triggerObject != null) {
				hasSmartFaceIdentificators |= isHasFaceIdentificators(triggerObject);
			}
		}
		return hasSmartFaceIdentificators;
	}

    /**
     * Keys are stored exactly as given, with no "iftttRecord" to "ifttt" renaming, so they must
     * already match getTriggerNameByTriggerType for isComplies to find them.
     */
    public void parseTriggerMap(Map<String, TriggerMetadata> triggerMetadataMap) {
		triggers.clear();
        setupTriggers(triggerMetadataMap);
    }

    private void setupTriggers(Map<String, TriggerMetadata> triggerMetadataMap) {
        triggers.clear();

        // setup camera triggers
		String key;
		for (String it : triggerMetadataMap.keySet()) {
			key = it;
			setupTrigger(triggerMetadataMap.get(key), key);
		}
    }

	private void setupTrigger(TriggerMetadata triggerMetadata, String triggerName) {

		LibraryMetadataTriggerObject triggerObj = new LibraryMetadataTriggerObject();

		// A null entry still adds a trigger object with its default buckets, so the trigger name
		// is present but its counts come from the defaults.
		if(triggerMetadata != null)
			setupFavoriteObject(triggerMetadata, triggerObj);

        triggers.put(triggerName, triggerObj);
	}

	private void setupFavoriteObject(TriggerMetadata triggerMetadata, LibraryMetadataTriggerObject triggerObj) {
		// Expects both favorite and non-favorite metadata to be present on every non-null
		// TriggerMetadata.
		setupAnalyticsObject(triggerMetadata.getFavorite(), triggerObj.getFavorite());
		setupAnalyticsObject(triggerMetadata.getNonFavorite(), triggerObj.getNonFavorite());
	}

	private void setupAnalyticsObject(FavoriteMetadata favoriteMetadata, LibraryMetadataFavoriteObject favoriteObject) {
		favoriteObject.setPerson(favoriteMetadata.getPerson());
		favoriteObject.setPackages(favoriteMetadata.getPackages());
		favoriteObject.setAnimal(favoriteMetadata.getAnimal());
		favoriteObject.setVehicle(favoriteMetadata.getVehicle());
		// On this path Smoke/CO is always 0 and identifications are not filled, so the smokeAlarm
		// filter and face-group checks rely on values set elsewhere.
		favoriteObject.setSmokeCOAlarm(0);
		favoriteObject.setOther(favoriteMetadata.getOther());
	}

	private boolean isHasSmartRecording(LibraryMetadataTriggerObject triggerObject) {
		// "Other" is left out on purpose here: a bucket with only Other counts does not make a
		// smart recording.
		Function<LibraryMetadataFavoriteObject, Boolean> hasSmartRecording =
				(md) -> md.getPerson()>0 || md.getPackages() > 0 || md.getAnimal() > 0 || md.getVehicle() > 0 || md.getSmokeCOAlarm() > 0;

		return hasSmartRecording.apply(triggerObject.getNonFavorite()) ||
			   hasSmartRecording.apply(triggerObject.getFavorite());
	}

	private boolean isHasFaceIdentificators(LibraryMetadataTriggerObject triggerObject) {
		Function<LibraryMetadataFavoriteObject, Boolean> hasFaceIdentificators =
				LibraryMetadataFavoriteObject::getHasIdentifications;

		return hasFaceIdentificators.apply(triggerObject.getNonFavorite()) ||
			   hasFaceIdentificators.apply(triggerObject.getFavorite());
	}

	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Returns true on the first trigger and record-type bucket that passes every check. Example:
	 * trigger types empty, record types {FAVORITE}, smart types {person}, no face groups. A motion
	 * favorite bucket with person 0 and vehicle 2 is not empty and passes the face check, but
	 * person is 0, so it fails; the result is false unless another trigger matches.
	 */
	public boolean isComplies(LibFilter libFilter)
	{
		// always add if there is no filter
		if (libFilter.isFilterSet() == false)
			return true;

		// skip if this device is filtered out
		if(libFilter.isFilteredByDevice(uniqueId))
			return false;

		// Copying lets the defaults below be added without changing the filter's own list.
		ArrayList<RecordingTriggerType> currentFilterTriggerTypes = new ArrayList<>(libFilter.getTriggerTypesToShow());
		//If not set, we assume that user wants to see all type of triggers.
		if(currentFilterTriggerTypes.isEmpty()) {
			currentFilterTriggerTypes.add(RecordingTriggerType.MOTION);
			currentFilterTriggerTypes.add(RecordingTriggerType.SOUND);
			currentFilterTriggerTypes.add(RecordingTriggerType.MANUAL);
			currentFilterTriggerTypes.add(RecordingTriggerType.IFTTT);
			currentFilterTriggerTypes.add(RecordingTriggerType.ACCEPTEDCALL);
			currentFilterTriggerTypes.add(RecordingTriggerType.MISSEDCALL);
		}

		// Copied for the same reason as the trigger types; an empty selection means both favorite
		// and non-favorite buckets are checked.
		ArrayList<LibFilter.RECORD_TYPE> currentFilterRecordTypes = new ArrayList<>(libFilter.getRecordTypesToShow());
		//If not set, we assume that user wants to see all type of records.
		if(currentFilterRecordTypes.isEmpty()) {
			currentFilterRecordTypes.add(LibFilter.RECORD_TYPE.FAVORITE);
			currentFilterRecordTypes.add(LibFilter.RECORD_TYPE.NON_FAVORITE);
		}

		ArrayList<CameraInfo.ANALYTICS_OBJECT> currentFilterSmartTypes = new ArrayList<>(libFilter.getSmartTypesToShow());
		ArrayList<SmartFaceGroupId> currentFilterSmartFacesGroups = new ArrayList<>(libFilter.getSmartFacesShowFilter());

		for(RecordingTriggerType triggerType : currentFilterTriggerTypes)
		{
			// Null when this camera has no data for the trigger, for example a type that was never
			// parsed.
			LibraryMetadataTriggerObject libraryMetadataTriggerObject = getLibraryMetadataTriggerObjectByTriggerType(triggers, triggerType);

			// if specified trigger type absent in camera data - continue, no recordings available
			if(libraryMetadataTriggerObject == null)
				continue;

			for(LibFilter.RECORD_TYPE favoriteType : currentFilterRecordTypes)
			{
				LibraryMetadataFavoriteObject libraryMetadataFavoriteObject =
						getLibraryMetadataFavoriteObjectRecordType(libraryMetadataTriggerObject, favoriteType);
				if(libraryMetadataFavoriteObject == null)
					continue;

				// A bucket whose six counts are all zero is skipped before the face check, even if
				// it has identifications.
				if(isLibraryMetadataFavoriteObjectEmpty(libraryMetadataFavoriteObject))
					continue;

				// When face groups are selected, at least one of them must have a positive count
				// in this bucket.
				if(!isIdentificationsComplies(libraryMetadataFavoriteObject, currentFilterSmartFacesGroups))
					continue;

				// if no smart types set for display - include to library
				if(currentFilterSmartTypes.isEmpty())
					return true;

				// if smart types exist for displaying - check if we need it
				if(isSmartTypesComplies(libraryMetadataFavoriteObject, triggerType, currentFilterSmartTypes))
					return true;
			}
		}

		return false;
	}

	/*
	 * Check if our recording complies to smart types set by user.
	 */
	private boolean isSmartTypesComplies(LibraryMetadataFavoriteObject libraryMetadataFavoriteObject,
                                         RecordingTriggerType triggerType,
                                         List<CameraInfo.ANALYTICS_OBJECT> currentFilterSmartTypes) {
		// Each smart type matches its own counter; "Other" counts match only by trigger: SOUND
		// with otherAudio, or MOTION with otherMotion. For example, an audio bucket with other=3
		// and the filter {otherMotion} returns false.
		if(currentFilterSmartTypes.isEmpty())
			return true;

		for(CameraInfo.ANALYTICS_OBJECT smartType : currentFilterSmartTypes){
			if(smartType == CameraInfo.ANALYTICS_OBJECT.person
					&& libraryMetadataFavoriteObject.getPerson() > 0) {
				return true;
			}
			else if (smartType == CameraInfo.ANALYTICS_OBJECT.packages
					&& libraryMetadataFavoriteObject.getPackages() > 0) {
				return true;
			}
			else if (smartType == CameraInfo.ANALYTICS_OBJECT.animal
					&& libraryMetadataFavoriteObject.getAnimal() > 0) {
				return true;
			}
			else if (smartType == CameraInfo.ANALYTICS_OBJECT.vehicle
					&& libraryMetadataFavoriteObject.getVehicle() > 0) {
				return true;
			}
			else if (smartType == CameraInfo.ANALYTICS_OBJECT.smokeAlarm
					&& libraryMetadataFavoriteObject.getSmokeCOAlarm() > 0) {
				return true;
			}
            else if(triggerType == RecordingTriggerType.SOUND
					&& smartType == CameraInfo.ANALYTICS_OBJECT.otherAudio
					&& libraryMetadataFavoriteObject.getOther() > 0) {
                return true;
            }
            else if(triggerType == RecordingTriggerType.MOTION
                    && smartType == CameraInfo.ANALYTICS_OBJECT.otherMotion
                    && libraryMetadataFavoriteObject.getOther() > 0) {
                return true;
            }
		}

		return false;
	}

	/*
	 * Return the trigger object stored for the given trigger type.
	 */
	private LibraryMetadataTriggerObject getLibraryMetadataTriggerObjectByTriggerType(HashMap<String, LibraryMetadataTriggerObject> triggers,
																					  RecordingTriggerType triggerType) {
		return triggers.get(getTriggerNameByTriggerType(triggerType));
	}

	private String getTriggerNameByTriggerType(RecordingTriggerType triggerType) {
		if(triggerType == RecordingTriggerType.MOTION)
			return "motion";
		else if(triggerType == RecordingTriggerType.SOUND)
			return "audio";
		else if(triggerType == RecordingTriggerType.MANUAL)
			return "manual";
		else if(triggerType == RecordingTriggerType.IFTTT)
			return "ifttt";
		else if(triggerType == RecordingTriggerType.MISSEDCALL)
			return "missedCall";
		else if(triggerType == RecordingTriggerType.ACCEPTEDCALL)
			return "acceptedCall";

		// Any other trigger type gives "", which finds no entry unless parseTriggerMap stored an
		// empty key.
		return "";
	}

	private LibraryMetadataFavoriteObject getLibraryMetadataFavoriteObjectRecordType(LibraryMetadataTriggerObject libraryMetadataTriggerObject,
																					 LibFilter.RECORD_TYPE recordType)
	{
		try {
			if (recordType == LibFilter.RECORD_TYPE.FAVORITE)
				return libraryMetadataTriggerObject.getFavorite();
			else if (recordType == LibFilter.RECORD_TYPE.NON_FAVORITE)
				return libraryMetadataTriggerObject.getNonFavorite();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

        // Reached for record types other than FAVORITE and NON_FAVORITE, and after an exception;
        // isComplies skips the bucket on null.
        return null;
	}

	private boolean isIdentificationsComplies(final LibraryMetadataFavoriteObject favoriteObject,
                                              final ArrayList<SmartFaceGroupId> listSmartFaceGroupIds) {
		if (listSmartFaceGroupIds.isEmpty())
			return true;

		// Looks up each selected group's count in the bucket and succeeds as soon as one count is
		// above zero.
		return Stream.of(listSmartFaceGroupIds)
				.map(favoriteObject::getIdentificationsCount)
				.anyMatch(n -> n > 0);
	}

	/**
	 * Only the six counters are compared; hasIdentifications and the face-group counts are not.
	 */
	private boolean isLibraryMetadataFavoriteObjectEmpty(LibraryMetadataFavoriteObject libraryMetadataFavoriteObject) {
		return libraryMetadataFavoriteObject.getPerson() == 0
				&& libraryMetadataFavoriteObject.getPackages() == 0
				&& libraryMetadataFavoriteObject.getAnimal() == 0
				&& libraryMetadataFavoriteObject.getVehicle() == 0
				&& libraryMetadataFavoriteObject.getSmokeCOAlarm() == 0
				&& libraryMetadataFavoriteObject.getOther() == 0;
	}

	@Override
	public boolean equals(Object obj) {

		if(this==obj)return true;
		if ((obj == null) || (getClass() != obj.getClass()))return false;

		LibraryMetadataCameraDayObject triggerObjectComp = (LibraryMetadataCameraDayObject)obj;

		// ownerId is not compared, so two objects for the same camera with equal trigger maps are
		// equal whatever their owner; map equality depends on LibraryMetadataTriggerObject.equals.
		return Objects.equals(uniqueId, triggerObjectComp.uniqueId) &&
				Objects.equals(triggers, triggerObjectComp.triggers);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects get equal hashes.
		return Objects.hash(uniqueId, triggers);
	}

}
