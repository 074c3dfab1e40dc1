/*
 * An immutable record of one time-zone entry: its location, its id and its display text.
 * TimeZoneUtils parses the GMT offset out of the display text.
 */
package com.lansalor.devices.utils;

public class NetgearTimeZone
{

    private String location;
    private String id;
    /**
     * Display text such as "(GMT-03:30) Newfoundland", from which getGMTOffsetInMinutesFromString
     * reads the offset.
     */
    private String ui;
    
    public NetgearTimeZone(String location, String id, String ui)
    {
        this.location = location;
        this.id = id;
        this.ui = ui;
    }

    public String getLocation()
    {
        return location;
    }

    public String getId()
    {
        return id;
    }

    public String getUi() {
        return ui;
    }
}
