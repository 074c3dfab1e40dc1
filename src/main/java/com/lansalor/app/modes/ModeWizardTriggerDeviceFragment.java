/*
 * Lets the user pick the device that triggers a mode rule. onCreate resolves the mode, and
 * onCreateView builds a checkable list of the devices free for the rule's trigger, narrowed to the
 * current location when locations are enabled, with cameras first and then lights. It preselects
 * the rule's current trigger device, or else the first device row. Row and check clicks both go
 * through refreshSelection, which keeps one row selected and mirrors it in mSelectedDevice and the
 * large image. The toolbar action either continues the wizard to ModeWizardTriggerFragment or,
 * outside the wizard, saves the trigger device and goes back.
 */
package com.lansalor.app.modes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.FilterArloSmartDevicesForLocationInteractor;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ModeWizardTriggerDeviceFragment extends ModeWizardBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener {

    private ListView mListViewDevices;
    private ImageView mImageViewDevice;

    /**
     * Rows in display order, shared with the adapter; onItemClick indexes it by list position, so
     * the two must keep the same order.
     */
    private ArrayList<Item> mListItems = new ArrayList<>();
    private EntryAdapter adapter;

    /**
     * Set by addDeviceItem when a row matches the rule's current trigger device, and by
     * refreshSelection. Null means nothing is chosen yet, which is when onCreateView picks a
     * default.
     */
    private ArloSmartDevice mSelectedDevice;
    /**
     * Stays null when the lookup in onCreate throws; onCreateView then returns an empty screen
     * with the toolbar action disabled.
     */
    private BaseMode mode;

    public ModeWizardTriggerDeviceFragment() {
        super(R.layout.mode_wizard_trigger_device);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In the wizard the mode being created comes from the location; otherwise the temporary
        // mode being edited is used. On failure the screen backs out.
        try {
            if (isModeWizard) {
                mode = location.getCreatingMode();
            } else {
                mode = AppSingleton.getInstance().getTempMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mode == null) {
            setToolbarActionEnabled(false);
            return view;
        }

        // Must be found before the rows are built, because addDeviceItem sets this image for a
        // preselected device.
        mImageViewDevice = view.findViewById(R.id.mode_wizard_trigger_device_image);

        // The view can be created again for the same fragment, so old rows are cleared to avoid
        // duplicates.
        mListItems.clear();
        Set<ArloSmartDevice> devices = VuezoneModel.getFreeProvisionedDevicesForRuleTrigger(mode, rule);

        // With locations on, only devices under the current location remain. A null filter result
        // is treated as no devices at all.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            GetCurrentSelectedLocationIdFromCacheInteractor currentSelectedLocationIdFromCacheInteractor = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
            String currentLocationId = currentSelectedLocationIdFromCacheInteractor.invoke();

            List<ArloSmartDevice> listDeviceUnderSelectedLocationId = new FilterArloSmartDevicesForLocationInteractor(new ArrayList<>(devices), currentLocationId, UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke();
            if (listDeviceUnderSelectedLocationId != null) {
                devices = new HashSet<>(listDeviceUnderSelectedLocationId);
            } else {
                devices = Collections.emptySet();
            }
        }

        // select keeps only instances of the class, so devices that are neither cameras nor lights
        // are not listed; the TreeSet keeps each group in the devices' natural order.
        Set<CameraInfo> cameras = Stream.of(devices).select(CameraInfo.class).sorted().collect(Collectors.toCollection(TreeSet::new));
        Set<LightInfo> baseStations = Stream.of(devices).select(LightInfo.class).sorted().collect(Collectors.toCollection(TreeSet::new));

        // Headers appear only when both groups are present: 2 cameras and no lights give 2 rows,
        // while 2 cameras and 1 light give header, 2 cameras, header, 1 light, so 5 rows.
        if (!cameras.isEmpty()) {
            if (!baseStations.isEmpty()) {
                mListItems.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.header_label_cameras)));
            }
            for (CameraInfo device : cameras) {
                addDeviceItem(device);
            }
        }
        if (!baseStations.isEmpty()) {
            if (!cameras.isEmpty()) {
                mListItems.add(new SectionItem(getResourceString(R.string.header_label_lights)));
            }
            for (LightInfo device : baseStations) {
                addDeviceItem(device);
            }
        }

        adapter = new EntryAdapter(getActivity(), mListItems);
        adapter.setOnCheckClickedListener(this);

        mListViewDevices = view.findViewById(R.id.mode_wizard_trigger_device_listview);
        mListViewDevices.setAdapter(adapter);
        mListViewDevices.setOnItemClickListener(this);

        // A default is chosen only when no row matched the rule's trigger. Since a header exists
        // only when both groups are non-empty, index 1 is then always a device row.
        if (mSelectedDevice == null) {
            if (mListItems.isEmpty()) {
                setToolbarActionEnabled(false);
            } else {
                refreshSelection((EntryItemCheck) mListItems.get(mListItems.get(0) instanceof SectionItem ? 1 : 0));
            }
        }

        return view;
    }

    /**
     * Builds one checkable row holding the device as its item object. If the device id equals the
     * rule's trigger device id, the row starts selected and becomes the current choice.
     */
    private void addDeviceItem(ArloSmartDevice arloDevice) {
        EntryItemCheck entryItemCheck = new EntryItemCheck(arloDevice.getDeviceName(), null);
        entryItemCheck.setClickable(true);
        entryItemCheck.setItemObject(arloDevice);
        entryItemCheck.setDrawableId(DeviceIconFactory.getDeviceIcon(arloDevice));
        entryItemCheck.setCircleIcon(true);
        if (rule.getTriggerDevice() != null && rule.getTriggerDevice().getDeviceId().equals(arloDevice.getDeviceId())) {
            mSelectedDevice = arloDevice;
            entryItemCheck.setSelected(true);
            mImageViewDevice.setImageResource(mSelectedDevice.getDrawableIdBig());
        }
        mListItems.add(entryItemCheck);
    }

    //--- action handling -------------------------------------------------------------------------

    private void handleNextAction() {
        // Devices reporting a privacy shutter need a Yes/No confirmation first: Yes continues
        // through goNext, and No only closes the non-cancelable dialog.
        if (mSelectedDevice != null && mSelectedDevice.getDeviceCapabilities() != null && mSelectedDevice.getDeviceCapabilities().hasPrivacyShutter()) {
            AlertModel alertModel = new AlertModel();
            alertModel.setTitle(getString(com.lansalor.commonresources.R.string.a496bb4b3250bf41e47fc9cca7e55bf76));
            alertModel.setMessage(getString(com.lansalor.commonresources.R.string.a7f856a2939e6444c9dff1c49f40f0808));
            alertModel.setPositiveButton(new AlertButton(getString(R.string.dialog_button_yes), (dialog, which) -> goNext()));
            alertModel.setNegativeButton(new AlertButton(getString(R.string.dialog_button_no), null));
            alertModel.setCancelable(false);
            final AlertCreator alertCreator = new AlertCreator(alertModel);
            alertCreator.createAndShowAlert(this);
        } else {
            goNext();
        }

    }

    /**
     * In the wizard the chosen device becomes both the trigger and the action device before the
     * next screen opens.
     */
    private void goNext() {
        hideSoftKeyboard(getActivity());
        rule.setTriggerDeviceId(mSelectedDevice.getDeviceId(), true);
        rule.setActionDeviceId(mSelectedDevice.getDeviceId());

        Bundle bundle = getDefaultBundle();
        startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardTriggerFragment.class));
    }

    /**
     * The trigger is written first, so both VuezoneModel checks are given the rule with its new
     * trigger. An unset action device becomes the first free action device, and one that
     * shouldResetCameraInfoAction rejects is cleared.
     */
    private void handleSaveAction() {
        hideSoftKeyboard(getActivity());
        rule.setTriggerDeviceId(mSelectedDevice.getDeviceId(), true);
        if (rule.getActionDeviceId() == null) {
            Set<ArloSmartDevice> free = VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, rule);
            rule.setActionDeviceId(free.iterator().next().getDeviceId());
        } else if (VuezoneModel.shouldResetCameraInfoAction(mode, rule)) {
            rule.setActionDeviceId(null);
        }
        onBack();
    }

    //--- base --------------------------------------------------------------------------------------

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // The wizard shows Next; editing an existing rule shows Save instead.
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.mode_wiz_title_trigger_device);
        if (isModeWizard) {
            arloToolbar.showActionButton(getNextString(), this::handleNextAction);
        } else {
            arloToolbar.showActionButton(getSaveString(), this::handleSaveAction);
        }
        arloToolbar.setBackClickListener(() -> {
            hideSoftKeyboard(getActivity());
            onBack();

        });
    }

    //--- click handler -----------------------------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        refreshSelection((EntryItemCheck) mListItems.get(position));
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        refreshSelection(myCheck);
    }

    /**
     * Clears every check row, selects the given one, stores its device, enables the toolbar action
     * and redraws, so one selection holds whether the click came from the row or its check.
     */
    private void refreshSelection(EntryItemCheck entry) {
        for (Item i : mListItems) {
            if (i instanceof EntryItemCheck) {
                ((EntryItemCheck) i).setSelected(false);
            }
        }
        entry.setSelected(true);
        mSelectedDevice = (ArloSmartDevice) entry.getItemObject();
        setToolbarActionEnabled(true);
        adapter.notifyDataSetChanged();
        mImageViewDevice.setImageResource(mSelectedDevice.getDrawableIdBig());
    }

}
