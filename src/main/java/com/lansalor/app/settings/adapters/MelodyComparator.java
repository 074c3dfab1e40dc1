/*
 * Orders MelodyInfo objects by title with String.compareTo, so the order is case-sensitive and a
 * null title throws.
 */
package com.lansalor.app.settings.adapters;

import com.lansalor.devices.chime.MelodyInfo;

import java.util.Comparator;

public class MelodyComparator implements Comparator<MelodyInfo> {

    @Override
    public int compare(MelodyInfo melodyInfo, MelodyInfo melodyInfo2) {
        return melodyInfo.getTitle().compareTo(melodyInfo2.getTitle());
    }


}
