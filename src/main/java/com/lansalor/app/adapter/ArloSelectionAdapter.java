/*
 * Fills a list with SelectionObject rows that show each item's name, and marks the row whose
 * position equals the stored index with a check mark and green text. The index starts at -1, so no
 * row is marked at first. setSelectedIndex does not redraw, so the mark moves only when the list
 * next binds its rows.
 */
package com.lansalor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansalor.app.R;
import com.lansalor.app.utils.SelectionObject;
import com.lansalor.app.widget.ArloTextView;

import java.util.List;

/**
 * This is a simple adapter to hold all selection items.
 *
 */
public class ArloSelectionAdapter extends ArrayAdapter<SelectionObject>
{
    private int mSelectedIndex = -1;

    public ArloSelectionAdapter(Context context, int resource, List<SelectionObject> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.selection_item, null);
        }

        View checkMark = convertView.findViewById(R.id.selection_item_check);
        ArloTextView nameView = (ArloTextView)convertView.findViewById(R.id.selection_item_name);

        // Both branches set visibility and colour because a recycled row may still show the state
        // of the row it last held.
        if (position == mSelectedIndex) {
            checkMark.setVisibility(View.VISIBLE);
            nameView.setTextColor(getContext().getResources().getColor(R.color.arlo_green));
        }
        else {
            checkMark.setVisibility(View.GONE);
            nameView.setTextColor(getContext().getResources().getColor(R.color.arlo_black));
        }

        nameView.setText(getItem(position).getName());

        return convertView;
    }

    public void setSelectedIndex(int index)    { mSelectedIndex = index; }
    public int  getSelectedIndex()             { return mSelectedIndex; }
    /**
     * With the index still -1, or past the end after the list shrinks, getItem reads the backing
     * list out of range and throws.
     */
    public SelectionObject getSelectedObject() { return getItem(mSelectedIndex); }
}
