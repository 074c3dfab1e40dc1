/*
 * Callbacks reporting that an activity zone, identified by id, was renamed, selected or deleted.
 */
package com.lansalor.app.settings;

public interface ActivityZoneEditListener {
    public void onActivityZoneEdit(String name, String id);

    public void onActivityZoneSelected(String id);

    public void onActivityZoneDelete(String id, int position);
}
