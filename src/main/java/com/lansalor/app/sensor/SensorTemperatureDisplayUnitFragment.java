/*
 * Lets the user pick Celsius or Fahrenheit for one camera's temperature display, shown as two
 * mutually exclusive check rows. onCreate resolves the camera from the hosting activity's intent,
 * and onCreateView builds the list with the camera's current unit preselected. Row taps and check
 * taps both go through refreshSelection, which switches the pair at once and then sends the choice
 * over HttpApi. If the call fails, the stored unit is read again and the selection is restored
 * without another call. The fragment is registered as an SSE listener from onAttach until onDetach
 * or onDestroy.
 */
package com.lansalor.app.sensor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.locations.domain.GetCameraDisplayTemperatureUnitInteractor;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.view.ArloToolbar;
import com.lansalor.unit.TemperatureUnit;

import java.util.ArrayList;

public class SensorTemperatureDisplayUnitFragment extends CommonFlowBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener {

    /**
     * Both rows are compared by identity in refreshSelection, so they must be the same instances
     * that sit in the adapter's list.
     */
    private EntryItemCheck mCheckCelsius;
    private EntryItemCheck mCheckFahrenheit;
    private CameraInfo camera;
    private EntryAdapter mAdapter;

    public SensorTemperatureDisplayUnitFragment() {
        super(R.layout.fragment_sensor_temperature_display_unit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra, camera stays null and setup goes on. With an id that matches no
        // device, finish() is called and onCreate then returns normally.
        if (getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_ID") != null) {
            camera = DeviceUtils.getInstance().getDeviceByUniqueId(getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_ID"), CameraInfo.class);
            if (camera == null) {
                finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        ListView listView = rootView.findViewById(R.id.listview_fragment_sensor_display_unit);

        ArrayList<Item> entryList = new ArrayList<>();
        entryList.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.sensor_settings_label_display_temperature)));

        // Any unit other than CELSIUS, including a null result, preselects Fahrenheit.
        boolean isCelsius = getCameraTemperatureUnit() == TemperatureUnit.CELSIUS;

        mCheckCelsius = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.sensor_settings_label_display_unit_celcius), null);
        mCheckCelsius.setSelected(isCelsius);
        mCheckCelsius.setClickable(true);
        entryList.add(mCheckCelsius);
        mCheckFahrenheit = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.sensor_settings_label_display_unit_fahrenheit), null);
        mCheckFahrenheit.setSelected(!isCelsius);
        mCheckFahrenheit.setClickable(true);
        entryList.add(mCheckFahrenheit);

        mAdapter = new EntryAdapter(getActivity(), entryList);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(this);
        mAdapter.setOnCheckClickedListener(this);

        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Removing before adding keeps the fragment from being registered twice if it is attached
        // again.
        SseUtils.removeSSEListener(this);
        SseUtils.addSSEListener(this);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.setBackClickListener(() -> getActivity().onBackPressed());
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        refreshSelection(myCheck, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only check rows react; the section header row is skipped.
        Item i = mAdapter.getItem(position);
        if (i.isCheck()) {
            refreshSelection((EntryItemCheck) i, true);
        }
    }

    /**
     * Anything other than mCheckCelsius is treated as Fahrenheit. Picking Fahrenheit selects it,
     * clears Celsius, redraws the list and then calls setTempUnit(false, ...). The screen shows
     * the new choice before the server answers.
     */
    private void refreshSelection(EntryItemCheck checkItem, boolean sendApiCall) {
        checkItem.setSelected(true);

        if (checkItem == mCheckCelsius) {
            mCheckFahrenheit.setSelected(false);
        } else {
            mCheckCelsius.setSelected(false);
        }

        mAdapter.notifyDataSetChanged();

        // send the chosen unit; on failure the selection falls back to the camera's current unit
        if (sendApiCall) {
            getProgressDialogManager().showProgress();
            // The first argument is true for Celsius and false for Fahrenheit.
            HttpApi.getInstance().setTempUnit(checkItem == mCheckCelsius, camera, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean result, int errorNo, String msg) {
                    getProgressDialogManager().hideProgress();
                    // A success leaves the selection as it is. A failure that arrives after the
                    // fragment is gone changes nothing.
                    if (!result && isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean isCelsius = getCameraTemperatureUnit() == TemperatureUnit.CELSIUS;
                                    // sendApiCall is false here, so restoring the old selection
                                    // does not start another request.
                                    SensorTemperatureDisplayUnitFragment.this.refreshSelection(isCelsius ? mCheckCelsius : mCheckFahrenheit, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBack();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNotification(IBSNotification notification) {
        super.onNotification(notification);
        ArloLog.d(TAG_LOG, "====== new SSE notification received in Setting Fragments class " + this.getClass().getName());
    }


    @Override
    public boolean onBackPressed() {
        // Returning false reports the back press as not handled by this fragment.
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removal happens both here and in onDestroy, so the listener is taken off at whichever of
        // the two runs.
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SseUtils.removeSSEListener(this);
    }

    private TemperatureUnit getCameraTemperatureUnit() {
        // A new interactor is built on each call with the camera field as it is at that moment, so
        // the failure path reads the unit again instead of using a cached value.
        return new GetCameraDisplayTemperatureUnitInteractor(camera).invoke();
    }
}
