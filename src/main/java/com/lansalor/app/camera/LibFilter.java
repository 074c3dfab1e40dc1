package com.lansalor.app.camera;

import com.lansalor.devices.camera.CameraInfo;
import android.content.Context;

import com.annimon.stream.Stream;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState;
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.CameraInfo.ANALYTICS_OBJECT;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each list narrows the recordings shown, and an empty list applies no restriction. A recording is
 * filtered, meaning hidden, when any non-empty list excludes it.
 */
public class LibFilter implements Serializable {
	
	private static final String TAG_LOG = LibFilter.class.getName();

	public enum RECORD_TYPE {
		ALL,
		FAVORITE,
		NON_FAVORITE
	}

	public interface OnFilterUpdateListener {
		void onFilterUpdate();

		void onShowFilter();

		void onHideFilter();
	}

	/** Container for device unique ID that are used to filter recordings accordingly. */
	ArrayList<String> listShowDevicesUniqueIds = new ArrayList<>(3);
	/** Container for smart face group IDs that are used to filter recordings accordingly. */
    ArrayList<SmartFaceGroupId> listShowSmartFacesUniqueDataSetObjects = new ArrayList<>(3);
	
	/* What data to display */
	ArrayList<RECORD_TYPE> listShowRecordTypes = new ArrayList<>();
	/**
	 * The lists allow duplicates. remove() drops only the first equal entry, so a value added
	 * twice still filters after one removal.
	 */
	ArrayList<RecordingTriggerType> listShowTriggerTypes = new ArrayList<>();
	ArrayList<ANALYTICS_OBJECT> listShowSmartTypes = new ArrayList<>();
	
	public LibFilter() {
		// This replaces the field-initialised lists, so the presized capacities above never take
		// effect.
		reset();
	}

	/**
	 * Gets the list of String values that represents devices uniqueID and used to filter recordings.
	 * @return the list of String values that represents devices uniqueID and used to filter recordings.
	 */
	public ArrayList<String> getDevicesShowFilter() {
		// Returns the live list, so changes made by the caller change this filter. After reset()
		// it is detached and no longer affects the filter.
		return listShowDevicesUniqueIds;
	}

    /**
     * Clears the list of String values that represents devices uniqueID and used to filter recordings.
     */
    public void clearDevicesShowFilter() {
		listShowDevicesUniqueIds.clear();
	}

	/**
	 * Removes device unique id from the filter list.if the fitler listed does not contains the Id, nothing will be changed.
	 * @param deviceUniqueId device unique id to remove form filter.
	 */
	public void removeDevice(String deviceUniqueId) {
		listShowDevicesUniqueIds.remove(deviceUniqueId);
	}

	/**
	 * Adds String value that represents device uniqueID and used to filter recordings to the list.
	 * @param deviceUniqueId String value that represents device uniqueID
	 */
	public void addDevice(String deviceUniqueId) {
		listShowDevicesUniqueIds.add(deviceUniqueId);
	}

	/**
	 * Gets the list of smart face group IDs used to filter recordings.
	 * @return the list of smart face group IDs used to filter recordings.
	 */
	public ArrayList<SmartFaceGroupId> getSmartFacesShowFilter() {
		return listShowSmartFacesUniqueDataSetObjects;
	}

    public void clearSmartFacesShowFilter() {
        listShowSmartFacesUniqueDataSetObjects.clear();
    }

	/**
	 * Removes smart face data object represented by unique smart Face's data set ID from the list.
	 * @param smartFaceGroupId smart Face group ID to remove from filter.
	 */
	public void removeSmartFace(SmartFaceGroupId smartFaceGroupId) {
        listShowSmartFacesUniqueDataSetObjects.remove(smartFaceGroupId);
	}

	/**
	 * Adds smart face data object represented by unique smart Face's data set ID to the list.
	 * @param smartFaceGroupId smart Face group ID object.
	 */
	public void addSmartFace(SmartFaceGroupId smartFaceGroupId) {
        listShowSmartFacesUniqueDataSetObjects.add(smartFaceGroupId);
	}

	/**
	 * Clears up filter values.
	 */
	public void reset() {
		// New lists are assigned instead of clearing the old ones. Lists handed out earlier by the
		// getters keep their old contents and stop affecting this filter.
		listShowDevicesUniqueIds = new ArrayList<>();
        listShowSmartFacesUniqueDataSetObjects = new ArrayList<>();
		listShowRecordTypes = new ArrayList<>();
		listShowTriggerTypes = new ArrayList<>();
		listShowSmartTypes = new ArrayList<>();
	}
	
	 /**
     * @return Copy of current Library Filter with its own filter lists.
     */
    public LibFilter copy() {
		// The lists are new, but the elements are the same references and are copied in order,
		// duplicates included.
		LibFilter clone = new LibFilter();
		for(String id:listShowDevicesUniqueIds) {
			clone.addDevice(id);
		}
        for(SmartFaceGroupId objectId:listShowSmartFacesUniqueDataSetObjects) {
            clone.addSmartFace(objectId);
        }
		for(RECORD_TYPE state:listShowRecordTypes) {
			clone.addRecordTypeToShow(state);
		}
		for(RecordingTriggerType type:listShowTriggerTypes) {
			clone.addTriggerTypeToShow(type);
		}
		for(ANALYTICS_OBJECT smartInfo:listShowSmartTypes) {
			clone.addSmartTypeToShow(smartInfo);
		}
		
		return clone;
    }

    /**
     * An empty list shows every state. FAVORITE alone shows only favourites, NON_FAVORITE alone
     * shows only non-favourites, and both together show all.
     */
    public boolean isFilteredByState(RecordingState state) {
		if(listShowRecordTypes.isEmpty())
			return false;
		else {
            if(listShowRecordTypes.contains(RECORD_TYPE.FAVORITE) && state == RecordingState.FAVORITE)
                return false;
            else return !listShowRecordTypes.contains(RECORD_TYPE.NON_FAVORITE) || state == RecordingState.FAVORITE;
		}
	}
	
	/**
	 * Verifies if BaseDayRecordingItem object is filtered.
	 * @param item BaseDayRecordingItem object.
	 * @return true if BaseDayRecordingItem object filtered and false otherwise.
	 */
	public boolean isFiltered(BaseDayRecordingItem item) {
		// Any single check returning true hides the item, and later checks are skipped.
		if(isFilteredByState(item.getCurrentState())) 
			return true;
		
		if(isFilteredByTrigger(item.getTriggerType())) 
			return true;
		
		if(isFilteredByDevice(item)) 
			return true;
		
		if(isFilteredBySmartType(item))
			return true;

        if(isFilteredBySmartFace(item))
            return true;

		return false;
	}

	/**
	 * With a non-empty list, only trigger types in it are shown.
	 */
	public boolean isFilteredByTrigger(RecordingTriggerType trigger) {
		if(listShowTriggerTypes.isEmpty()) 
			return false;
		
		return !listShowTriggerTypes.contains(trigger);
	}
	
	/**
	 * Same rule as the item overload, but for a bare ID. Library uses it to list cameras.
	 */
	public boolean isFilteredByDevice(String deviceUniqueId) {
		if(listShowDevicesUniqueIds.isEmpty()) 
			return false;
		else return !listShowDevicesUniqueIds.contains(deviceUniqueId);
	}
	
	public boolean isFilteredByDevice(BaseDayRecordingItem item) {
		if(listShowDevicesUniqueIds.isEmpty()) 
			return false;
		else return !listShowDevicesUniqueIds.contains(item.getUniqueId());
	}

	public boolean isFilteredBySmartFace(BaseDayRecordingItem item) {
		if(listShowSmartFacesUniqueDataSetObjects.isEmpty())
			return false;
		else {
            // When a face filter is set, an item without identifications can never match, so it is
            // hidden.
            if (item.getIdentifications() == null)
                return true;

            // The item is shown if at least one of its identifications is in the face filter.
            return Stream.of(item.getIdentifications()).noneMatch(listShowSmartFacesUniqueDataSetObjects::contains);
        }
	}
	
	public boolean isFilteredBySmartType(BaseDayRecordingItem item) {
		if(listShowSmartTypes.isEmpty()) 
			return false;

		// Stays true while none of the item's object categories is selected in the filter.
		boolean isOldSmart = true;
		ANALYTICS_OBJECT objectCategory = item.getSmartObject();

		// When there is no smart object, the trigger supplies a catch-all category. SOUND becomes
		// otherAudio and MOTION becomes otherMotion. Other triggers leave it null, so only the
		// object categories can match.
		if(objectCategory == null) {
			switch(item.getTriggerType()) {
				case SOUND:
					objectCategory = ANALYTICS_OBJECT.otherAudio;
					break;
				case MOTION:
					objectCategory = ANALYTICS_OBJECT.otherMotion;
					break;
			}
		}

		// A null category list leaves isOldSmart true and adds no match.
		if (item.getObjCategories() != null) {
			for (ANALYTICS_OBJECT object : item.getObjCategories()) {
				isOldSmart = isOldSmart && !listShowSmartTypes.contains(object);
			}
		}

		// The item is shown if either the primary category or any listed category is selected. For
		// example, with filter {vehicle}, a MOTION item with no smart object and categories
		// [vehicle] is shown through its categories, not through otherMotion.
		return !((objectCategory != null && listShowSmartTypes.contains(objectCategory)) ||
				(item.getObjCategories() != null && !isOldSmart));
	}
	
	public void addTriggerTypeToShow(RecordingTriggerType type) {
		listShowTriggerTypes.add(type);
	}
	
	public void removeTriggerTypeToShow(RecordingTriggerType type) {
		listShowTriggerTypes.remove(type);
	}
	
	public ArrayList<RecordingTriggerType> getTriggerTypesToShow() {
		return listShowTriggerTypes;
	}
	
	public void addRecordTypeToShow(RECORD_TYPE type) {
		listShowRecordTypes.add(type);
	}
	
	public void removeRecordTypeToShow(RECORD_TYPE type) {
		listShowRecordTypes.remove(type);
	}
	
	public ArrayList<RECORD_TYPE> getRecordTypesToShow() {
		return listShowRecordTypes;
	}
	
	public void addSmartTypeToShow(ANALYTICS_OBJECT type) {
		listShowSmartTypes.add(type);
	}
	
	public void removeSmartTypeToShow(ANALYTICS_OBJECT type) {
		listShowSmartTypes.remove(type);
	}
	
	public ArrayList<ANALYTICS_OBJECT> getSmartTypesToShow() {
		return listShowSmartTypes;
	}

	/**
	 * 
	 * @return	True if any of parameters for filter are set.
	 */
	public boolean isFilterSet() {
    	
		//	Check to set filter by record type.
    	boolean isRecordTypesSetToFilterBy = !listShowRecordTypes.isEmpty();
    	
    	// This tracks the trigger-type list.
    	boolean isTimeSetToFilterBy = !listShowTriggerTypes.isEmpty();

    	boolean isDevicesSetToFilterBy = !listShowDevicesUniqueIds.isEmpty();

    	boolean isSmartTypesSetToFilterBy = !listShowSmartTypes.isEmpty();

		boolean isSmartFacesSetToFilterBy = !listShowSmartFacesUniqueDataSetObjects.isEmpty();
 	
    	// Any non-empty list counts as a set filter.
    	return isRecordTypesSetToFilterBy || isTimeSetToFilterBy || isDevicesSetToFilterBy || isSmartTypesSetToFilterBy || isSmartFacesSetToFilterBy;
	}
	
	/**
	 * Gets filter name for a given RecordingTriggerType value.
	 * @param recordTriggerType RecordingTriggerType value to get filter name for.
	 * @return the filter name for a given RecordingTriggerType value.
	 */
	public static String getFilterName(Context context, RecordingTriggerType recordTriggerType) {

		switch(recordTriggerType) {
		case MOTION:
			return context.getString(R.string.filter_label_motion);
		case SOUND:
			return context.getString(R.string.filter_label_sound);
		case IFTTT:
			return context.getString(R.string.filter_label_ifttt);
		case ACCEPTEDCALL:
			return context.getString(R.string.call_accepted);
		case MISSEDCALL:
			return context.getString(R.string.call_missed);
		// Trigger types not listed above, including manual ones, get the manual label.
		default:
			return context.getString(R.string.filter_label_manual);
		}
	}
	
	/**
	 * Gets filter name for a given RECORD_TYPE value.
	 * @param recordType Record Type value to get filter name for.
	 * @return the filter name for a given RECORD_TYPE value.
	 */
	public static String getFilterName(Context context, RECORD_TYPE recordType) {
			
		switch(recordType) {
		
		case FAVORITE:
			return context.getString(R.string.filter_label_favorites);
		case NON_FAVORITE:
			return context.getString(R.string.filter_label_non_favorites);
		case ALL:
		// ALL and any value not listed get the "all" label.
		default: // don't filter
			return context.getString(R.string.filter_label_all);
		}
	}
	
	public static String getFilterName(Context context, ANALYTICS_OBJECT smartType) {
		String filterName;

		switch (smartType) {
		case animal:
			filterName = context.getString(R.string.filter_label_animals);
			break;
			case vehicle:
				filterName = context.getString(R.string.filter_label_vehicles);
				break;
			case packages:
				filterName = context.getString(R.string.filter_label_packages);
				break;
			case smokeAlarm:
				filterName = context.getString(R.string.smartAlarm_toggle_title);
				break;
			case otherAudio:
				filterName = context.getString(R.string.smart_setup_tittle_all_other_audio);
				break;
			case otherMotion:
				filterName = context.getString(R.string.smart_onboarding_tittle_all_other_motion);
				break;
			// Every category not listed, such as person, gets the people label.
			default :
				filterName = context.getString(R.string.filter_label_people);
				break;
		}

		return filterName;
	}

	/**
	 * Same test as the record-type part of isFilterSet().
	 */
	public boolean isFilterByStateEnabled() {
		return !listShowRecordTypes.isEmpty();
	}

}
