/*
 * Fills a list with BridgeInfo rows the same way as the plain selection list: the device name is
 * the title, and the row at the stored index gets a check mark and green text. The index is -1 at
 * first, so no row is marked. A second line under the name shows the important firmware update
 * message only when the bridge has an update available, has update info and that info is urgent.
 * Every other row hides that line, so a recycled row never keeps a stale message.
 */
package com.lansalor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lansalor.app.R;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.widget.ArloTextView;

import java.util.List;

public class BridgeSelectionAdapter extends ArrayAdapter<BridgeInfo>
{
    private int mSelectedIndex = -1;

    public BridgeSelectionAdapter(Context context, int resource, List<BridgeInfo> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.selection_subtitle_item, null);
        }

        View checkMark = convertView.findViewById(R.id.selection_item_check);
        ArloTextView nameView = (ArloTextView)convertView.findViewById(R.id.selection_item_name);
        ArloTextView subtitleView = (ArloTextView)convertView.findViewById(R.id.selection_item_subtitle);

        if (position == mSelectedIndex) {
            checkMark.setVisibility(View.VISIBLE);
            nameView.setTextColor(getContext().getResources().getColor(R.color.arlo_green));
        }
        else {
            checkMark.setVisibility(View.GONE);
            nameView.setTextColor(getContext().getResources().getColor(R.color.arlo_black));
        }

        BridgeInfo bridgeInfo = getItem(position);

        nameView.setText(bridgeInfo.getDeviceName());

        // The null check runs before isUrgent, and && stops at the first false, so a bridge that
        // reports an update but has no update info does not throw.
        if (bridgeInfo.isUpdateAvailable() && bridgeInfo.getAvailableUpdateInfo() != null &&
                bridgeInfo.getAvailableUpdateInfo().isUrgent()) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(R.string.fw_action_message_text_important_firmware_update);
        }
        else {
            subtitleView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setSelectedIndex(int index)    { mSelectedIndex = index; }
    /**
     * Throws for index -1 or an out-of-range index, as in the plain adapter; unlike that adapter,
     * nothing here returns the index itself.
     */
    public BridgeInfo getSelectedObject()      { return getItem(mSelectedIndex); }
}
