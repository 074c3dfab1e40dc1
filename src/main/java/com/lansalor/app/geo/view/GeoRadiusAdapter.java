/*
 * ArrayAdapter for radius choices that highlights one fixed entry. That row's text takes the
 * accent colour and its check image is shown. Every other row uses the primary text colour with
 * the check hidden.
 */
package com.lansalor.app.geo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AttrUtil;

public class GeoRadiusAdapter extends ArrayAdapter<String>
{
    /**
     * Set only in the constructor, so a new selection needs a new adapter; an index outside the
     * array highlights no row.
     */
    private int selectedIndex;

    public GeoRadiusAdapter(@NonNull Context context, int resource, @NonNull String[] objects, int selectedIndex) {
        super(context, resource, objects);
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Recycled views keep the styling of their last position, so both text colour and check
        // visibility are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.geo_radius_item_layout, null);
        }

        TextView textView = convertView.findViewById(R.id.textView);
        textView.setText(getItem(position));

        View imageView = convertView.findViewById(R.id.imageCheck);

        if (position == selectedIndex) {
            textView.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(AttrUtil.getColorFromAttr(getContext(),android.R.attr.textColorPrimary));
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
