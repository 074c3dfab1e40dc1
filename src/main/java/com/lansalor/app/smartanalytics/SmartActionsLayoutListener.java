/*
 * Callback interface for the smart-action buttons: call friends with a chosen list, alarm, E911,
 * and siren panel display.
 */
package com.lansalor.app.smartanalytics;

import com.lansalor.app.e911.FriendContact;

import java.util.List;

public interface SmartActionsLayoutListener {
    void onCallFriendClicked(List<FriendContact> selectedFriends);

    void onAlarmClicked();

    void onCallE911Clicked();

    void onDisplaySoundSirenPanel(boolean isNotificationAlarmEnabled);
}
