/*
 * List entry holding a unique id and an action device id; it passes empty strings to EntryItem and
 * overrides getUniqueId to return the id given here.
 */
package com.lansalor.app.settings.motionaudio;

import com.lansalor.app.settings.EntryItem;

public class ItemDeviceAction  extends EntryItem {
    private String uniqueId;
    private String actionDeviceId;

    public ItemDeviceAction(String uniqueId, String actionDeviceId) {
        super("", "");
        this.uniqueId = uniqueId;
        this.actionDeviceId = actionDeviceId;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    public String getActionDeviceId() {
        return actionDeviceId;
    }
}
