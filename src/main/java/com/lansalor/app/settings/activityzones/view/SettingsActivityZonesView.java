/*
 * Calls a presenter uses to drive the activity zones screen: showing the zone list, selecting a
 * zone by index, switching the zone edit state, toggling the add button and hint, and showing the
 * snapshot's loading state and preview.
 */
package com.lansalor.app.settings.activityzones.view;

import android.graphics.drawable.Drawable;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.device.zones.model.ActivityZone;

import java.util.List;

/**
 * The view which displays the list of activity zones of the selected device.
 */
public interface SettingsActivityZonesView extends SettingsView {

    void setAddButtonVisible(boolean visible);

    void setZoneHintVisible(boolean visible);

    void setActivityZones(List<ActivityZone> activityZones);

    void setActivityZoneEditMode(int state);

    void selectActivityZone(int index);

    void refreshActivityZones();

    void updateImageLoading(boolean isLoading);

    void updateImagePreview(Drawable drawable, String url);
}
