/*
 * Contract between the cycle presenter and its screen: the presenter pushes the options and the
 * current cycle in, and the screen reports picks through OnCycleChangeListener.
 */
package com.lansalor.app.settings.lights.cycle;

import com.lansalor.app.settings.base.view.SettingsView;

import java.util.List;

public interface SettingsLightCycleView extends SettingsView {

    void setOptions(List<Integer> options);

    void setCycle(int cycle);

    void setOnCycleChangeListener(OnCycleChangeListener onCycleChangeListener);

    interface OnCycleChangeListener {

        void onCycleChanged(int cycle);
    }
}
