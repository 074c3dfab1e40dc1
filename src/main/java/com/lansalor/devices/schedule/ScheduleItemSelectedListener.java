/*
 * Callback that receives the ScheduleItem that was selected.
 */
package com.lansalor.devices.schedule;

public interface ScheduleItemSelectedListener {
    void onScheduleItemSelected(ScheduleItem scheduleItem);
}
