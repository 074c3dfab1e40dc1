/*
 * Shows a list of cameras taken from the fragment arguments and reports either a back tap or the
 * chosen camera to a listener. onCreate copies the serialized CameraInfo list into cameraList.
 * onViewCreated turns each camera into an EntryItem keyed by device id and appends it to items,
 * the list the EntryAdapter draws. A row tap reads the id of the item at that position and
 * searches cameraList for the camera with the same id, so the two lists are joined by device id,
 * not by index.
 */
package com.lansalor.app.settings.arlosmart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.listview.AutoHeightListView;

import java.util.ArrayList;

public class ArloSmartSelectCameraDialogFragment extends ConstraintHeightDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = ArloSmartSelectCameraDialogFragment.class.getSimpleName();

    private ImageView ivBack;
    private AutoHeightListView listView;
    /**
     * Built in onViewCreated over the items list, so it only exists once the view does.
     */
    private EntryAdapter adapter = null;

    /**
     * Source data filled once in onCreate; onItemClick searches it to turn a row back into a
     * CameraInfo.
     */
    private ArrayList<CameraInfo> cameraList = new ArrayList<>();
    /**
     * Rows shown by the adapter, one per camera and in the same order as cameraList.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public static ArloSmartSelectCameraDialogFragment newInstance(Bundle bundle) {
        ArloSmartSelectCameraDialogFragment fragment = new ArloSmartSelectCameraDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private OnArloSmartSelectCameraDialogListener onActionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Unchecked cast of the serialized list; if the key is absent, nothing is added and
            // the list shows no rows.
            ArrayList<CameraInfo> temp = (ArrayList<CameraInfo>) getArguments().getSerializable("com.lansalor.app.ARLO_SMART_CAMERA_ITEMS_LIST");
            if (temp != null) {
                cameraList.addAll(temp);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.settings_arlo_smart_select_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivBack = view.findViewById(R.id.arlo_smart_select_camera_image_back);
        listView = view.findViewById(R.id.arlo_smart_select_camera_listview);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);

        adapter = new EntryAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        ivBack.setOnClickListener(this);

        // With no cameras the adapter stays bound to an empty items list.
        if (!cameraList.isEmpty()) {

            for (CameraInfo cameraInfo : cameraList) {
                EntryItem item = new EntryItem(cameraInfo.getDeviceName(), null);
                item.setCustomLayout(true);
                item.setCustomLayoutResource(R.layout.settings_arlo_smart_select_camera_item);
                // The device id is the only link back to the CameraInfo when the row is tapped.
                item.setId(cameraInfo.getDeviceId());
                item.setText(cameraInfo.getDeviceName());
                items.add(item);
            }

            // Rows are added after setAdapter, so the adapter must be told the data changed before
            // they appear.
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnArloSmartSelectCameraListener(OnArloSmartSelectCameraDialogListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arlo_smart_select_camera_image_back) {
            if (onActionListener != null) {
                onActionListener.onBackClick(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no listener set, row taps do nothing.
        if (onActionListener != null) {

            // Get clicked item's ID
            String clickedId = ((EntryItem)items.get(position)).getId();

            // Fetch the corresponding CameraInfo entry
            for(CameraInfo item: cameraList) {
                // The first camera with an equal id wins; for example, with rows A (id "x") and B
                // (id "y"), tapping position 1 gives id "y" and reports B. If no camera matches,
                // nothing is reported.
                if (item.getDeviceId().equals(clickedId)) {
                    onActionListener.onCameraClick(this, item);
                    break;
                }
            }
        }
    }
}
