/*
 * List adapter for a geofence's mode picker. It exposes the location's modes as mode-id strings
 * plus one synthetic "schedule" row, and renders each row with a title, description and icon. Rows
 * come from the modes copied in the constructor rather than from ArrayAdapter's own storage, which
 * is why getCount and getItem are overridden. The selection is held as a mode id in mSelectedID.
 * setSelectedIndex and setSelection change it, and getView compares each row's id with it to grey
 * out unselected icons. Neither setter calls notifyDataSetChanged.
 */
package com.lansalor.app.geo.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;

import java.util.ArrayList;
import java.util.List;

public class GeoModesAdapter extends ArrayAdapter<String>{

    /**
     * Filled once in the constructor in the iteration order of getModes().values(). Entries later
     * added to the location's map do not appear here.
     */
    private List<BaseMode> modes = new ArrayList<>();
    private String mSelectedID = "";
    private BaseLocation mBaseLocation;
    /**
     * Index where the schedule row is inserted when there are at least this many modes.
     */
    private int RESERVED_SCHEDULE_POSITION = 2;

    public GeoModesAdapter(Context context,int resource, BaseLocation baseLocation) {
        super(context, resource);
        mBaseLocation = baseLocation;
        modes.addAll(baseLocation.getModes().values());
    }

    public void setSelectedIndex(String id){
        mSelectedID = id;
    }

    public String getSelectedId(){
        return mSelectedID;
    }

    /**
     * Leaves the selection unchanged for CUSTOM, for an empty list, and when no mode has the type.
     * The loop does not stop at a match, so if several modes share the type, the last one in the
     * list wins.
     */
    public void setSelection(BaseMode.ModeType modeType){
        if(null == modes || modes.isEmpty()) return;
        if(modeType == BaseMode.ModeType.CUSTOM) return;
        for (BaseMode mode:modes){
            if(mode.getModeType() == modeType){
                mSelectedID = mode.getModeId();
            }
        }
    }

    @Override
    public int getCount() {
        return modes.size() + 1; // one extra row for the schedule item
    }

    /**
     * Maps a row position to a mode id, with the schedule row spliced in at min(2, modes.size()).
     * With three modes, positions 0 and 1 return modes 0 and 1, position 2 returns "schedule", and
     * position 3 returns mode 2. With one mode, position 0 is the mode and position 1 is the
     * schedule, so the schedule row is last whenever there are fewer than three modes.
     */
    @Override
    public String getItem(int position) {
        // the schedule row sits at a fixed position
        if(position == Math.min(RESERVED_SCHEDULE_POSITION, modes.size())){
            return "schedule";
        }
        else if(position > RESERVED_SCHEDULE_POSITION){
            return modes.get(position - 1).getModeId(); // schedule occupies 2, and our list starts from 0
        }
        else return modes.get(position).getModeId();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not follow a mode if the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Rows are recycled, so each branch below sets every title, subtitle, icon and tint it
        // depends on.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.geo_mode_item_layout, null);
        }
        TextView title = view.findViewById(R.id.textTitle);
        TextView subtitle = view.findViewById(R.id.textSubtitle);
        ImageView imageView = view.findViewById(R.id.imageIcon);

        String s = getItem(position);
        // A null mSelectedID never matches, so no row shows as selected.
        boolean isSelected = s.equals(mSelectedID);

        // set default values
        String description = "";

        if(s.equals("schedule")){
            title.setText(getContext().getString(com.lansalor.commonresources.R.string.base_station_schedule_label_title));
            subtitle.setText(getContext().getString(com.lansalor.commonresources.R.string.mode_schedule_description));
            imageView.setImageResource(R.drawable.ic_mode_schedule);
        }
        else {
            // Mode details come from the location by id, not from the cached list.
            BaseMode baseMode = mBaseLocation.getMode(getItem(position));
            title.setText(baseMode.getModeName());

            switch (baseMode.getModeType()){
                case ARMED:
                    // Armed and disarmed texts differ only for base stations of type arloq. Any
                    // other location, including one that is not a BaseStation, gets the _g3
                    // variant.
                    if(mBaseLocation instanceof BaseStation &&
                            ((BaseStation) mBaseLocation).getDeviceType() ==  DEVICE_TYPE.arloq)
                        description = getContext().getString(com.lansalor.commonresources.R.string.mode_armed_description);
                    else
                        description = getContext().getString(com.lansalor.commonresources.R.string.mode_armed_description_g3);

                    imageView.setImageResource(R.drawable.ic_mode_armed);
                    break;
                case DISARMED:
                    if(mBaseLocation instanceof BaseStation &&
                            ((BaseStation) mBaseLocation).getDeviceType() ==  DEVICE_TYPE.arloq)
                        description = getContext().getString(com.lansalor.commonresources.R.string.mode_disarmed_description);
                    else
                        description = getContext().getString(com.lansalor.commonresources.R.string.mode_disarmed_description_g3);

                    imageView.setImageResource(R.drawable.ic_mode_disarmed);
                    break;
                case CUSTOM:
                    description = getContext().getString(com.lansalor.commonresources.R.string.mode_custom_description);
                    imageView.setImageResource(R.drawable.ic_mode_custom);
                    break;
                default:
                    // Unknown mode types get no icon and keep the default description.
                    imageView.setImageDrawable(null);
                    break;
            }
            subtitle.setText(description);
        }

        // Both states are set explicitly because a recycled view may still carry the other state's
        // tint.
        if (isSelected) {
            imageView.setColorFilter(null);
            imageView.setTag(null); // color not used, set it to null
        } else {
            imageView.setColorFilter(0xffe8e8e8, PorterDuff.Mode.SRC_IN); // grey out the unselected icon
            // The tag records the applied tint color and is null when no tint is applied.
            imageView.setTag(0xffe8e8e8);
        }

        return view;
    }
}
