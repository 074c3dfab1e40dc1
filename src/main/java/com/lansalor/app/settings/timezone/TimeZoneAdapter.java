/*
 * Lists time zones and marks one of them as selected. The row at the selected index shows its
 * check view and an accent-colored title, while every other row hides the check and uses the
 * primary text color.
 */
package com.lansalor.app.settings.timezone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansalor.app.R;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

public class TimeZoneAdapter extends ArrayAdapter<NetgearTimeZone>{



    /**
     * A value of -1 means no row is selected, because no list position equals it.
     */
    private int mSelectedIndex = -1;

    public TimeZoneAdapter(Context context, int resource, List<NetgearTimeZone> objects) {
        super(context, resource, objects);

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled rows are reused as they come in. Both branches below reset visibility and
        // color, so a recycled row never keeps an earlier selection mark.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.settings_timezone_item, null);
        }

        View view = convertView.findViewById(R.id.time_zone_item_check);
        ArloTextView titleView = convertView.findViewById(R.id.time_zone_item_title);
        if(position == mSelectedIndex){

            view.setVisibility(View.VISIBLE);
            titleView.setTextColor(AttrUtil.getColorFromAttr(getContext(),ir.mahdi.mzip.R.attr.colorAccent));
        }
        else {
            view.setVisibility(View.GONE);
            titleView.setTextColor(AttrUtil.getColorFromAttr(getContext(),android.R.attr.textColorPrimary));
        }

        titleView.setText(getItem(position).getUi());
        return convertView;
    }

    /**
     * This only stores the index. Rows already on screen show the new mark only after getView runs
     * for them again.
     */
    public void setSelectedIndex(int position){
        mSelectedIndex = position;
    }
    public int getSelectedIndex(){
        return mSelectedIndex;
    }

    public NetgearTimeZone getSelectedTimeZone(){
        return getItem(mSelectedIndex);
    }

}
