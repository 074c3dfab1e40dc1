package com.lansalor.commonaccount.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansalor.commonaccount.Model.VoicePIN.VoicePinValue;
import com.lansalor.commonaccount.singleton.PreferenceManager;

/**
 * Rows of the account page menu: edit profile, login settings and, when the assistant PIN is on,
 * the voice PIN. With trackVoicePinState the voice PIN row looks disabled until its state is known
 * (set or not set), the same rule the page uses to ignore taps on it.
 */
public class AccountManagementMenuAdaptor extends BaseAdapter {

    private static final int VOICE_PIN_POSITION = 2;

    private final Activity activity;
    private final String[] items;
    private final boolean trackVoicePinState;

    public AccountManagementMenuAdaptor(Activity activity, String[] items, boolean trackVoicePinState) {
        this.activity = activity;
        this.items = items;
        this.trackVoicePinState = trackVoicePinState;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(items[position]);
        row.setEnabled(position != VOICE_PIN_POSITION || !trackVoicePinState || isVoicePinStateKnown());
        return row;
    }

    private boolean isVoicePinStateKnown() {
        VoicePinValue state = VoicePinValue.toVoicePinValue(
                PreferenceManager.getInstance(activity).getVoiceVerificationPIN());
        return state == VoicePinValue.SET || state == VoicePinValue.NOT_SET;
    }
}
