/*
 * Lists the cameras that can be paired and passes the user's choice to the pairing controller, or
 * passes no camera when the secondary action is used. The controller comes from the setup flow in
 * onAttach and is cleared in onDetach. The list is built only if a controller is present when the
 * view is created. A progress indicator stays up from the request until the controller runs the
 * completion callback.
 */
package com.lansalor.app.setup.camera;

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
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

/**
 * Fragment used to select a camera to sync with a wireless doorbell
 */

public class SetupCameraSelectionFragment extends SetupSimpleFragment implements AdapterView.OnItemClickListener
{
    /**
     * Set only when the hosting setup flow implements PairCameraSelectionController. While it is
     * null, pairing requests do nothing.
     */
    private PairCameraSelectionController   flowController;
    /**
     * Kept in the same order as the adapter's names, so a list position indexes straight into this
     * list.
     */
    private List<CameraInfo>                mCameras;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        setMainContentView(inflater.inflate(R.layout.setup_select_camera_fragment, null));

        // If the flow is not a PairCameraSelectionController, the list stays empty and has no
        // click listener, so onItemClick cannot run with mCameras still null.
        if(flowController != null)
        {
            mCameras = flowController.getPairableCameras();

            // Only display names go to the adapter. The CameraInfo objects stay in mCameras, so
            // position 2 in the list is mCameras.get(2).
            Adapter adapter = new Adapter(getActivity(), Stream.of(mCameras).map(ProductDeviceModule::getDeviceName).toList());

            ListView lv = (ListView) view.findViewById(R.id.setup_select_camera_listview);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(this);
        }

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(setupFlow instanceof PairCameraSelectionController)
            flowController = (PairCameraSelectionController) setupFlow;
    }

    @Override
    public void onDetach()
    {
        // Dropping the controller means later clicks or callbacks cannot reach a flow the fragment
        // no longer belongs to.
        flowController = null;
        super.onDetach();
    }

    @Override
    protected void onSecondaryActionClick()
    {
        // A null camera is what the controller receives when the user takes the secondary action
        // instead of choosing a list entry.
        pairCameraToDoorbell(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        pairCameraToDoorbell(mCameras.get(position));
    }

    private void pairCameraToDoorbell(CameraInfo camera)
    {
        if(flowController != null)
        {
            getProgressDialogManager().showProgress();
            // The callback hides the progress indicator that was just shown. It returns null only
            // because the lambda's functional type needs a return value.
            flowController.pairCamera(camera, () -> {getProgressDialogManager().hideProgress(); return null;});
        }
    }

    private class Adapter extends ArrayAdapter<String>
    {
        public Adapter(Context context, List<String> objects)
        {
            super(context, R.layout.setup_select_bridge_list_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused as it is. A new row is inflated from the camera list-item
            // layout, not from the layout given to the super constructor.
            if(convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.setup_select_camera_list_item, null);

            ArloTextView tv = (ArloTextView) convertView.findViewById(R.id.setup_select_camera_name_textview);
            tv.setTypeface(AppTypeface.BOLD);
            tv.setText(getItem(position));

            return convertView;
        }

    }
}
