/*
 * Inflates a premium-video dialog and forwards its two taps to a listener: the primary button
 * calls onUpgradeNowClick and the close view calls onMaybeLaterClick. The caller sets the listener
 * with setActionListener. Taps do nothing while it is null. The listener lives in a plain field,
 * not in the fragment's arguments, so a recreated fragment starts without one.
 */
package com.lansalor.app.arlosmart.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;

public class PremiumVideoDialogFragment extends DialogFragment {

    private OnPremiumVideoActionListener actionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_premium_video,
                container, false);
        Button upgradeBtn = view.findViewById(R.id.arlo_smart_tutorial_primary_button);
        upgradeBtn.setOnClickListener(view1 -> {
            if (actionListener != null) {
                actionListener.onUpgradeNowClick();
            }
        });

        // Only notifies the listener; the fragment never dismisses itself here, so the listener
        // must do so.
        view.findViewById(R.id.actionClose).setOnClickListener(view1 -> {
            if (actionListener != null) {
                actionListener.onMaybeLaterClick();
            }
        });
        return view;
    }

    public void setActionListener(OnPremiumVideoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnPremiumVideoActionListener {
        void onUpgradeNowClick();

        void onMaybeLaterClick();
    }
}
