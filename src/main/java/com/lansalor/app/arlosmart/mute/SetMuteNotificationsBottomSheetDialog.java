/*
 * The sheet shown while notifications are not muted: a fixed title resource and a presenter that
 * offers the starting mute durations.
 */
package com.lansalor.app.arlosmart.mute;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lansalor.commonresources.R;

public class SetMuteNotificationsBottomSheetDialog extends BaseMuteNotificationsBottomSheetDialog {

    public SetMuteNotificationsBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    String getTitle() {
        return getContext().getString(R.string.setMuteTitle);
    }

    @Override
    BaseMuteNotificationsPresenter createPresenter() {
        return new SetMuteNotificationsPresenter();
    }
}
