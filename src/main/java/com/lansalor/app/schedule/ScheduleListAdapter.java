/*
 * A list adapter that is also notified when the user selects a schedule item.
 */
package com.lansalor.app.schedule;

import android.widget.ListAdapter;
import com.lansalor.devices.schedule.ScheduleItem;

/**
 * Schedule List Adapter interface.
 */
public interface ScheduleListAdapter extends ListAdapter {

    void onScheduleItemSelected( ScheduleItem item );

}
