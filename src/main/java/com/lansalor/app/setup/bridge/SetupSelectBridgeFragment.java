/*
 * Shows the bridges that qualify for light setup as a list of device names. Tapping a row passes
 * that bridge's device id to the setup flow, and the secondary action asks the flow to add a new
 * bridge. Both hand-offs happen only when the flow is a LightBridgeSelectionFlow; with any other
 * flow they do nothing.
 */
package com.lansalor.app.setup.bridge;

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
import com.lansalor.app.setup.camera.light.LightBridgeSelectionFlow;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

/**
 * Lets the user select an existing bridge for light setup or add a new one.
 */
public class SetupSelectBridgeFragment extends SetupSimpleFragment implements AdapterView.OnItemClickListener {

    /**
     * Kept in the same order as the adapter's name list, so a row position is also an index into
     * this list.
     */
    private List<BridgeInfo> mBridges;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        // Read before the adapter is built, because the names shown are mapped one by one from
        // this list.
        mBridges = DeviceUtils.getInstance().getBridgesForLightSetup().toList();
        setMainContentView(inflater.inflate(R.layout.setup_select_bridge_fragment, null));

        Adapter adapter = new Adapter(getActivity(),
                Stream.of(mBridges).map(ProductDeviceModule::getDeviceName).toList());

        // Looked up from the root view the parent returned, so it depends on the layout passed to
        // setMainContentView just above.
        ListView listView = view.findViewById(R.id.setup_select_bridge_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to a bridge, because the adapter's names were built from mBridges
        // in the same order.
        BridgeInfo bridge = mBridges.get(position);
        if (setupFlow instanceof LightBridgeSelectionFlow) {
            ((LightBridgeSelectionFlow) setupFlow).onBridgeSelected(bridge.getDeviceId());
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        if (setupFlow instanceof LightBridgeSelectionFlow) {
            ((LightBridgeSelectionFlow) setupFlow).onAddNewBridge();
        }
    }

    /**
     * Binds one bold device name per row and reuses recycled row views.
     */
    private class Adapter extends ArrayAdapter<String> {

        public Adapter(Context context, List<String> objects) {
            super(context, R.layout.setup_select_bridge_list_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when ListView offers no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.setup_select_bridge_list_item, null);
            }

            ArloTextView name = convertView.findViewById(R.id.setup_select_bridge_name_textview);
            // Set again on every bind, so a recycled row always shows the bold style.
            name.setTypeface(AppTypeface.BOLD);
            name.setText(getItem(position));

            return convertView;
        }
    }
}
