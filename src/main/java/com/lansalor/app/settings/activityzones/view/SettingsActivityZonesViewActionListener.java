package com.lansalor.app.settings.activityzones.view;

/**
 * The interface which is implemented by the presenter.
 * Methods from this interface should be called on events which occurred on
 * the SettingsActivityZonesFragment.
 */
public interface SettingsActivityZonesViewActionListener {

    /**
     * Called when the view leaves with locations enabled, so pending edits are kept.
     */
    void onSaveActivityZones();

    /**
     * The index is the zone's position in the list.
     */
    void onActivityZoneDeleteRequested(int zoneIndex);

    void onNewActivityZoneSelected(int zoneIndex);

    void onAddZoneButtonClicked();

    void onActionAddZone();

    void onGotItButtonClicked();

}
