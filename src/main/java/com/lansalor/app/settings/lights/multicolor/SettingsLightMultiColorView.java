/*
 * Contract between the multicolor settings presenter and its screen. The presenter registers click
 * listeners and pushes three color slots and a cycle value, and the view reports taps back through
 * the two nested listener interfaces.
 */
package com.lansalor.app.settings.lights.multicolor;

import com.lansalor.app.settings.base.view.SettingsView;

public interface SettingsLightMultiColorView extends SettingsView {
    void setOnMultiColorClickListener(OnMultiColorClickListener listener);
    void setOnCycleClickListener(OnCycleClickListener listener);
    void setMultiColor(int num, int argb);
    void setCycle(int cycle);

    interface OnMultiColorClickListener {
        void onMultiColorClicked(int num);
    }

    interface OnCycleClickListener {
        void onCycleClicked();
    }
}
