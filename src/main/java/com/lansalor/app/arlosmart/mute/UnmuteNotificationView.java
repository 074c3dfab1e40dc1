/*
 * Adds an unmute action callback and a remaining-time setter that refreshes the sheet title.
 */
package com.lansalor.app.arlosmart.mute;

public interface UnmuteNotificationView extends MuteNotificationView
{
    void setOnUnmuteOptionClickedListener(OnUnmuteOptionClickedListener onUnmuteOptionClickedListener);
    interface OnUnmuteOptionClickedListener
    {
        void onUnmuteOptionClicked();
    }

    void setTimeRemaining(long timeRemaining);
}
