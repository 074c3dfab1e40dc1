/*
 * Renders a fixed list of radius labels as rows, each with a text and a check image, and
 * highlights the row whose position equals the index given at construction.
 */
package com.lansalor.routines.ui.geo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansalor.routines.R;
import com.lansalor.ui.utils.AttrUtil;

public class GeoRadiusAdapter extends ArrayAdapter<String> {

    /**
     * This value is fixed after construction. A value outside 0 to count-1 matches no position, so
     * no row is highlighted.
     */
    private int selectedIndex;

    public GeoRadiusAdapter(Context context, int resource, String[] objects, int selectedIndex) {

        super(context, resource, objects);

        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so an existing view is reused as is. Because of that, both the text
        // colour and the check visibility are reset below on every call.
        if (convertView == null){

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.routines_geo_radius_item_layout, null);
        }

        TextView name = convertView.findViewById(R.id.textView);
        name.setText(getItem(position));

        View imageCheck = convertView.findViewById(R.id.imageCheck);

        if (position == this.selectedIndex){

            // Set color for selected position.
            name.setTextColor(AttrUtil.getColorFromAttr(getContext(), androidx.appcompat.R.attr.colorAccent));
            imageCheck.setVisibility(View.VISIBLE);
        }
        else{

            // Set color for other positions.
            name.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            imageCheck.setVisibility(View.GONE);
        }

        return convertView;
    }
}
