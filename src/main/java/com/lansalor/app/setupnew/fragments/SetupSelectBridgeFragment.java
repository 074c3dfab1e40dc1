/*
 * Lists the bridges available for light setup by device name and reports the chosen bridge's
 * device id to a LightBridgeSelectionFlow. mBridges and the adapter's name list are built from the
 * same sequence in the same order, so a tapped list position indexes both. The secondary action
 * asks the flow to add a new bridge instead. When the flow is not a LightBridgeSelectionFlow, both
 * actions do nothing.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.setupnew.flow.LightBridgeSelectionFlow;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloTextView;

import java.util.List;

public class SetupSelectBridgeFragment extends SetupSimpleFragment implements AdapterView.OnItemClickListener {

    /**
     * Bridges in display order; filled once in onCreateContentView and read by position in
     * onItemClick.
     */
    private List<BridgeInfo> mBridges;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        mBridges = DeviceUtils.getInstance().getBridgesForLightSetup().toList();

        // The inflated layout is handed to setMainContentView before the list view is looked up in
        // view below.
        setMainContentView(inflater.inflate(R.layout.setup_select_bridge_fragment, null));

        Adapter adapter = new Adapter(
                getActivity(),
                Stream.of(mBridges).map(ProductDeviceModule::getDeviceName).toList()
                );

        ListView list = (ListView) view.findViewById(R.id.setup_select_bridge_listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into mBridges because the adapter's names follow the same
        // order.
        BridgeInfo bridgeInfo = mBridges.get(position);
        if (setupFlow instanceof LightBridgeSelectionFlow) {
            ((LightBridgeSelectionFlow) setupFlow).onBridgeSelected(bridgeInfo.getDeviceId());
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        if (setupFlow instanceof LightBridgeSelectionFlow) {
            ((LightBridgeSelectionFlow) setupFlow).onAddNewBridge();
        }
    }

    /**
     * Shows each bridge name in bold text in the list item layout.
     */
    private class Adapter extends ArrayAdapter<String> {

        public Adapter(Context context, List<String> objects) {
            super(context, R.layout.setup_select_bridge_list_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one and inflates a new row only when
            // none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.setup_select_bridge_list_item, null);
            }

            ArloTextView bridgeTextView = (ArloTextView) convertView.findViewById(R.id.setup_select_bridge_name_textview);
            bridgeTextView.setTypeface(AppTypeface.BOLD);
            bridgeTextView.setText(getItem(position));

            return convertView;
        }

    }

}
