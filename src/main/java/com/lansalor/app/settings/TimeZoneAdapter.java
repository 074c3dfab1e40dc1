/*
 * Shows a list of time zone entries as rows with a check mark and a title, and highlights at most
 * one row, the one whose position equals the stored selected index. The selection is one index
 * held in the adapter: callers write it with setSelectedIndex and read it back as an index or as
 * the entry at that index, while getView reads it each time a row is drawn.
 */
package com.lansalor.app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.utils.NetgearTimeZone;
import com.lansalor.app.widget.ArloTextView;

import java.util.List;

public class TimeZoneAdapter extends ArrayAdapter<NetgearTimeZone> {

    /**
     * The value -1 means nothing is selected, and getSelectedTimeZone checks for exactly this
     * value before it calls getItem.
     */
    private int mSelectedIndex = -1;

    public TimeZoneAdapter(Context context, int resource, List<NetgearTimeZone> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, so only a new row is inflated, and it gets no parent
        // view.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.settings_timezone_item, null);

        View check = convertView.findViewById(R.id.time_zone_item_check);
        ArloTextView title = (ArloTextView) convertView.findViewById(R.id.time_zone_item_title);

        // Both branches set the visibility and the colour, because a recycled row may still show
        // the look of the row it last displayed.
        if (position == mSelectedIndex) {
            check.setVisibility(View.VISIBLE);
            title.setTextColor(getContext().getResources().getColor(R.color.arlo_green));
        } else {
            check.setVisibility(View.GONE);
            title.setTextColor(getContext().getResources().getColor(R.color.arlo_black));
        }

        title.setText(getItem(position).getUi());

        return convertView;
    }


    /**
     * Rows that are already drawn keep their old look until the list draws them again, because
     * this setter only stores the index.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * With the index still at -1, no row is selected and this returns null.
     */
    @Nullable
    public NetgearTimeZone getSelectedTimeZone() {
        if (mSelectedIndex == -1)
            return null;
        return getItem(mSelectedIndex);
    }
}
