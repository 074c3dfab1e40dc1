/*
 * Defines what the motion test presenter can do to its screen: set texts, the animation, the range
 * and the sensitivity, and register the two listeners through which user changes and lifecycle
 * events come back. The fragment implements it.
 */
package com.lansalor.app.settings.motiontest.ui;

import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.app.settings.motiontest.domain.model.SettingsMotionTestSensitivityRange;

public interface SettingsMotionTestView extends SettingsView{

    /**
     * Expects a value inside the range given by setSensitivityRange, which must be called first.
     */
    void setSensitivity(int sensitivity);

    void setTitle(String s);

    void setDescription(String s);

    void setAnimationSource(AnimationSource source);

    void setOnSensitivityChangedListener(SettingsMotionTestFragment.OnSensitivityChangedListener onSensitivityChangedListener);

    void setOnMotionSetupModeChangedListener(SettingsMotionTestFragment.OnMotionSetupModeChangedListener onMotionSetupModeChangedListener);

    void setSensitivityRange(SettingsMotionTestSensitivityRange settingsMotionTestSensitivityRange);
}
