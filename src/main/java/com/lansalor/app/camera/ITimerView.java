/*
 * Contract for a view that shows a point in time and can be hidden.
 */
package com.lansalor.app.camera;

public interface ITimerView {
    public void updateTime(long new_time);
    public void updateTime(int new_time_in_secs);
    public void setVisible(boolean visible);
}
