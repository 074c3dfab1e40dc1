/*
 * Card widget with one silent mode switch and a subtitle that summarises what silent mode affects.
 * updateUI sets the switch while the block flag is raised, so that change is not reported. It then
 * picks one of five subtitle strings: one when silent mode is off, and, when it is on, one for
 * each combination of the call and chime silenced flags. User toggles go to the listener passed to
 * setOnSilentModeChangedListener.
 */
package com.lansalor.app.widget.doorbell.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.lansalor.app.R;
import com.lansalor.app.settings.doorbell.card.DoorbellCardCustomizeFragment;
import com.lansalor.app.widget.card.DeviceCardWidget;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

public class DoorbellCardSilentModeWidget extends DeviceCardWidget {

    /**
     * Raised only around the programmatic setChecked in updateUI, so that change does not reach
     * the listener.
     */
    private boolean mBlockClickEvents = false;
    private Switch mSilentModeSwitch;
    private ArloTextView mSilentModeTitleTextView;
    private ArloTextView mSilentModeSubtitleTextView;

    public DoorbellCardSilentModeWidget(Context context) {
        super(context);
    }

    public DoorbellCardSilentModeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorbellCardSilentModeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasRoundedCorners() {
        return false;
    }

    @Override
    protected View createView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.widget_doorbell_card_silent_mode, null);
        mSilentModeSwitch = content.findViewById(R.id.silent_mode_widget_switch);
        mSilentModeSubtitleTextView = content.findViewById(R.id.silent_mode_widget_subtitle_textview);
        mSilentModeTitleTextView = content.findViewById(R.id.silent_mode_widget_title_textview);
        mSilentModeTitleTextView.setTypeface(AppTypeface.BOLD);
        return content;
    }

    public void setOnSilentModeChangedListener(final DoorbellCardCustomizeFragment.OnSilentModeChangedListener listener) {
        mSilentModeSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (!mBlockClickEvents) {
                listener.onSilentModeChanged(DoorbellCardSilentModeWidget.this, isChecked);
            }
        });
    }

    /**
     * For example, (true, true, false) skips the first two branches and shows the third string,
     * because calls are silenced but not every chime is.
     */
    public void updateUI(boolean isSilentModeEnabled, boolean incomingCallSilent, boolean chimesSilent) {
        mBlockClickEvents = true;
        mSilentModeSwitch.setChecked(isSilentModeEnabled);
        // Cleared right after setChecked, because that is the only call here that can fire the
        // switch listener.
        mBlockClickEvents = false;
        if (isSilentModeEnabled) {
            if (!incomingCallSilent && !chimesSilent) {
                mSilentModeSubtitleTextView.setText(getResources().getString(com.lansalor.commonresources.R.string.ae2bfd5dec23972053213a6fd38ba2076));
            } else if (!incomingCallSilent) {
                mSilentModeSubtitleTextView.setText(getResources().getString(com.lansalor.commonresources.R.string.a5d5b2ab3274c0e8b959dd7ca1db31590));
            } else if (!chimesSilent) {
                mSilentModeSubtitleTextView.setText(getResources().getString(com.lansalor.commonresources.R.string.a17c29d94e2a95a00961f86663d3ec74a));
            } else {
                mSilentModeSubtitleTextView.setText(getResources().getString(com.lansalor.commonresources.R.string.a0b1d2720bf075a6b14b64fb321a7f34d));
            }
        } else {
            mSilentModeSubtitleTextView.setText(getResources().getString(com.lansalor.commonresources.R.string.a30c0c825848e0993859b0785f7984f14));
        }
    }
}
