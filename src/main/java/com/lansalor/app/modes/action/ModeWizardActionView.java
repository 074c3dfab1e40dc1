/*
 * Contract between the action step's presenter and its screen: the presenter supplies the message
 * and an optional legacy alarm row, and registers a listener for that row's edit and check events.
 */
package com.lansalor.app.modes.action;

import android.text.Spannable;

import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.ui.entryadapter.EntryItem;

public interface ModeWizardActionView extends SettingsListView {
    interface LegacyAlarmActionListener {
        void onLegacyAlarmEditClicked();
        void onLegacyAlarmChecked(boolean checked);
    }

    void setLegacyAlarmActionListener(LegacyAlarmActionListener legacyAlarmListener);

    /**
     * Passing null hides the alarm row.
     */
    void setLegacyAlarmItem(EntryItem item);

    void setMessage(Spannable message);
}
