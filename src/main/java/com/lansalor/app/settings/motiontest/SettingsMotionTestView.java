/*
 * Defines what the motion test presenter can set on its screen: texts, animation, sensitivity
 * range and value, and the two user-action listeners.
 */
package com.lansalor.app.settings.motiontest;

import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.app.settings.base.view.SettingsView;

public interface SettingsMotionTestView extends SettingsView {

    void setTitle(String title);

    void setDescription(String description);

    /**
     * units is the actual sensitivity within the range, not the seek bar progress.
     */
    void setSensitivity(int units);

    void setAnimationSource(AnimationSource source);

    /**
     * The listener receives raw seek bar progress.
     */
    void setOnSensitivityChangedListener(SettingsMotionTestFragment.OnSensitivityChangedListener listener);

    void setOnMotionSetupModeChangedListener(SettingsMotionTestFragment.OnMotionSetupModeChangedListener listener);

    void setSensitivityRange(SettingsMotionTestSensitivityRange settingsMotionTestSensitivityRange);

}
