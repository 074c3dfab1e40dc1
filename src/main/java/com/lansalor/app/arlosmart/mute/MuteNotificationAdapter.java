package com.lansalor.app.arlosmart.mute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the mute sheet: one line per mute duration, showing the item's title, in the order of
 * the durations the sheet holds.
 */
public class MuteNotificationAdapter extends ArrayAdapter<MuteNotificationItem> {

    public MuteNotificationAdapter(Context context, List<MuteNotificationItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MuteNotificationItem item = getItem(position);
        ((TextView) row).setText(item != null ? item.getTitle() : null);
        return row;
    }
}
