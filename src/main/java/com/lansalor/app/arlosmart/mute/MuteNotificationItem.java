/*
 * Holds the display text for one row of the mute list; setTitle returns the item so calls can be
 * chained.
 */
package com.lansalor.app.arlosmart.mute;

public class MuteNotificationItem {

    private String mTitle;

    public MuteNotificationItem(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public MuteNotificationItem setTitle(String title) {
        mTitle = title;
        return this;
    }

}
