/*
 * Screen contract for the motion step: setters through which a presenter pushes sensitivity, its
 * range and formatting, and the zone list and selection, plus listener interfaces that report the
 * user's changes back.
 */
package com.lansalor.app.modes.motion;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.app.utils.Stringifier;
import com.lansalor.devices.zones.model.ActivityZone;

import java.util.Collection;
import java.util.List;

public interface ModeWizardMotionView extends SettingsView {

    void setRestoreDefaultsButtonVisible(boolean visible);
    void setMotionSensitivity(int sensitivity);
    void setActivityZonesEditVisible(boolean visible);
    void setActivityZonesVisible(boolean visible);
    void setActivityZonesHint(String hint);
    void setActivityZones(List<ActivityZone> activityZones);
    /**
     * ModeWizardMotionPresenter passes null here when defaults are restored.
     */
    void setSelectedActivityZoneIds(Collection<String> selectedActivityZones);
    void setOnRestoreDefaultsClickListener(OnRestoreDefaultsClickListener listener);
    void setOnActivityZoneCheckListener(OnActivityZoneCheckListener listener);
    void setOnActivityZoneEditClickListener(OnActivityZoneEditClickListener listener);
    void setOnMotionSensitivityChangeListener(OnMotionSensitivityChangeListener listener);
    void setMotionSensitivityRange(int min, int max);
    void setMotionSensitivityStringifier(Stringifier<Integer> stringifier);

    interface OnRestoreDefaultsClickListener {
        void onRestoreDefaultsClick();
    }

    interface OnMotionSensitivityChangeListener {
        void onMotionSensitivityChanged(int motionSensitivity);
    }

    /**
     * Reports either a single zone toggle or the separate everywhere choice, which the presenter
     * stores as an empty zone list.
     */
    interface OnActivityZoneCheckListener {
        void onActivityZoneChecked(ActivityZone activityZone, boolean checked);
        void onActivityZoneEverywhereChecked();
    }

    interface OnActivityZoneEditClickListener {
        void onActivityZoneEditClicked();
    }
}
