package com.lansalor.app.utils;

/**
 * Struct containing a timezone.
 *
 */
public class NetgearTimeZone{
    private String location, id, ui;

    public NetgearTimeZone(String location, String id, String ui) {
        this.location = location;
        this.id = id;
        this.ui = ui;
    }

    /**
     * Get the location
     *
     * @return Location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Get the ID for this timezone
     *
     * @return The ID
     */
    public String getId() {
        return id;
    }

    /**
     * @return The ui
     */
    public String getUi() {
        return ui;
    }
}
