/*
 * Lets the user pick exactly one device as the rule's action device from a sectioned, checkable
 * list, and shows a large image of the current pick. The presenter pushes the device list through
 * setDevices and may preselect one through setSelectedDevice. User taps go through onItemClick or
 * onCheckClick, which update selectedDevice, the image and the toolbar, then notify the registered
 * listener. The toolbar action stays disabled while nothing is selected, and onAction asks for
 * confirmation before handing off to the presenter when the chosen device has a privacy shutter.
 */
package com.lansalor.app.modes.actiondevice;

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
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.actiondevice.SettingsActionDevicePresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ModeWizardActionDeviceFragment extends BaseSettingsViewFragment implements ModeWizardActionDeviceView, ICheckClickedListener, AdapterView.OnItemClickListener {

    private ListView mListViewDevices;
    private ArrayList<Item> mListItems = new ArrayList<>();
    private EntryAdapter adapter;
    private ImageView imageView;
    /**
     * Compared with list entries by device id, not by reference, so the check mark survives each
     * rebuild of the list.
     */
    private ArloSmartDevice selectedDevice;
    /**
     * Only used to name the trigger device in the privacy-shutter dialog. It is set as a side
     * effect of createPresenter.
     */
    private ArloSmartDevice triggerDevice;
    /**
     * The last list passed to setDevices, kept so that setSelectedDevice can rebuild the rows.
     */
    private List<ArloSmartDevice> devices;
    private OnDeviceSelectedListener deviceSelectedListener;

    public ModeWizardActionDeviceFragment() {
        super(R.layout.mode_wizard_action_device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new EntryAdapter(getActivity(), mListItems);
        adapter.setOnCheckClickedListener(this);
        mListViewDevices = view.findViewById(R.id.mode_wizard_action_device_listview);
        mListViewDevices.setAdapter(adapter);
        // Row taps and check-box taps both end in onCheckClick, so either one selects the device.
        mListViewDevices.setOnItemClickListener(this);

        imageView = view.findViewById(R.id.mode_wizard_action_device_image);

        return view;
    }

    @Override
    public void setOnDeviceSelectedListener(OnDeviceSelectedListener deviceSelectedListener) {
        this.deviceSelectedListener = deviceSelectedListener;
    }

    @Override
    public void setDevices(List<ArloSmartDevice> devices) {
        this.devices = devices;

        mListItems.clear();

        // Each set keeps only devices of one type, ordered by their natural ordering. The TreeSet
        // also drops entries that compare as equal.
        Set<CameraInfo> cameras = Stream.of(devices).select(CameraInfo.class).sorted().collect(Collectors.toCollection(TreeSet::new));
        Set<LightInfo> lights = Stream.of(devices).select(LightInfo.class).sorted().collect(Collectors.toCollection(TreeSet::new));
        Set<SirenInfo> alarms = Stream.of(devices).select(SirenInfo.class).sorted().collect(Collectors.toCollection(TreeSet::new));
        Set<ChimeInfo> chimes = Stream.of(devices).select(ChimeInfo.class).sorted().collect(Collectors.toCollection(TreeSet::new));

        // Sections appear in the fixed order cameras, lights, alarms, chimes, each under its own
        // header. A type with no devices gets no header.
        if (!cameras.isEmpty()) {
            mListItems.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.header_label_cameras)));
            for (CameraInfo camera : cameras) {
                EntryItemCheck item = createDeviceItem(camera);
                mListItems.add(item);
            }
        }

        if (!lights.isEmpty()) {
            mListItems.add(new SectionItem(getResourceString(R.string.cw_Lights)));

            for (LightInfo light : lights) {
                EntryItemCheck item = createDeviceItem(light);
                mListItems.add(item);
            }
        }

        if (!alarms.isEmpty()) {
            mListItems.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.cw_Alarms)));
            for (SirenInfo alarm : alarms) {
                EntryItemCheck item = createDeviceItem(alarm);
                mListItems.add(item);
            }
        }

        if (!chimes.isEmpty()) {
            mListItems.add(new SectionItem("Chimes"));
            for (ChimeInfo alarm : chimes) {
                EntryItemCheck item = createDeviceItem(alarm);
                mListItems.add(item);
            }
        }

        // The toolbar and image follow selectedDevice, which setDevices leaves unchanged even when
        // that device is not in the new list. Resource 0 clears the image.
        setToolbarActionEnabled(selectedDevice != null);

        imageView.setImageResource(selectedDevice != null ? getSelectedDeviceBigImageId(selectedDevice) : 0);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void setSelectedDevice(ArloSmartDevice device) {
        // The field is set first, then the whole list is rebuilt from the stored devices so that
        // createDeviceItem checks the matching row. setDevices must have run earlier, because this
        // call reuses its list.
        this.selectedDevice = device;
        setDevices(devices);


        setToolbarActionEnabled(selectedDevice != null);
    }

    @Override
    public ArloSmartDevice getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * Builds one clickable, enabled check row that carries the device as its item object, which
     * onCheckClick reads back. The row starts checked when its device id equals the selected
     * device's id.
     */
    private EntryItemCheck createDeviceItem(ArloSmartDevice device) {
        EntryItemCheck item = new EntryItemCheck(device.getDeviceName(), null);
        item.setClickable(true);
        item.setDrawableId(DeviceIconFactory.getDeviceIcon(device));
        item.setItemObject(device);
        item.setCircleIcon(true);
        item.setEnabled(true);
        if (selectedDevice != null && (selectedDevice.getDeviceId().equals(device.getDeviceId()))) {
            item.setSelected(true);
        }
        return item;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // Applies the current selection to the toolbar, so the action starts disabled until a
        // device is chosen.
        setToolbarActionEnabled(selectedDevice != null);
    }

    @Override
    protected void onAction() {
        if (getPresenter() != null) {
            // Devices whose capabilities report a privacy shutter need confirmation. The dialog
            // names the selected device and the trigger device, with empty text when no trigger is
            // known. Yes runs the presenter's onAction, Cancel only closes the dialog, and it
            // cannot be dismissed any other way. Other devices go straight to the presenter.
            if (selectedDevice != null && selectedDevice.getDeviceCapabilities() != null &&
                    selectedDevice.getDeviceCapabilities().hasPrivacyShutter()) {
                String deviceName = triggerDevice != null ? triggerDevice.getDeviceName() : "";
                AlertModel alertModel = new AlertModel();
                alertModel.setTitle(getString(com.lansalor.commonresources.R.string.ac56d445f49ce994c98a2d2f593532685));
                alertModel.setMessage(getString(com.lansalor.commonresources.R.string.acc7cccc97d6bc9a4d06f8321c0a643d0, selectedDevice.getDeviceName(), deviceName));
                alertModel.setNegativeButton(new AlertButton(getString(R.string.button_cancel), null));
                alertModel.setPositiveButton(new AlertButton(getString(R.string.activity_yes), (dialog, which) -> getPresenter().onAction()));
                alertModel.setCancelable(false);
                AlertCreator alertCreator = new AlertCreator(alertModel);
                alertCreator.createAndShowAlert(this);
            } else {
                getPresenter().onAction();
            }
        }
    }

    /**
     * Chooses the presenter from the bundle form, trying wizard arguments first, and records the
     * trigger device for the privacy-shutter dialog. In the wizard, the trigger is looked up by
     * the arguments' action device id; in motion/audio settings, it is the arguments' device. The
     * external flag defaults to false when the extra is absent, and null is returned when neither
     * form parses.
     */
    @Override
    public SettingsPresenter createPresenter(Bundle extras) {
        ModeWizardArguments wizardArgs = new ModeWizardArguments();
        SettingsMotionAudioArguments audioArgs = new SettingsMotionAudioArguments();

        if (wizardArgs.parse(extras)) {
            triggerDevice = DeviceUtils.getInstance().getDeviceByDeviceId(wizardArgs.getActionDeviceId());
            return new ModeWizardActionDeviceRulePresenter(wizardArgs, extras.getBoolean("com.lansalor.app.AUTOMATION_EXTERNAL", false), UserLocationModuleUtilKt.provideUserLocationsRepository(), UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
        }

        if (audioArgs.parse(extras)) {
            triggerDevice = audioArgs.getDevice();
            return SettingsActionDevicePresenter.forDevice(audioArgs.getDevice(), UserLocationModuleUtilKt.provideUserLocationsRepository(), UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
        }

        return null;
    }

    /**
     * Keeps a single selection: every check row is cleared before the tapped one is checked. The
     * image, field and toolbar are updated before the listener hears about the device.
     */
    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        ArloSmartDevice device = (ArloSmartDevice) myCheck.getItemObject();

        imageView.setImageResource(getSelectedDeviceBigImageId(device));
        selectedDevice = device;
        setToolbarActionEnabled(true);

        for (Item listItem : mListItems) {
            if (listItem instanceof EntryItemCheck) {
                EntryItemCheck item = (EntryItemCheck) listItem;
                item.setSelected(false);
            }
        }

        myCheck.setSelected(true);
        adapter.notifyDataSetChanged();

        if (deviceSelectedListener != null) {
            deviceSelectedListener.onDeviceSelected(device);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index mListItems directly, header rows included, so a tap on a section header
        // does nothing.
        Item item = mListItems.get(position);
        if (item instanceof EntryItemCheck) {
            EntryItemCheck itemCheck = (EntryItemCheck) item;
            onCheckClick(itemCheck);
        }
    }

    /**
     * A siren attached to a parent device shows the parent's large image. Any other device, or a
     * siren without a parent, uses its own.
     */
    private int getSelectedDeviceBigImageId(ArloSmartDevice device) {
        if (device instanceof SirenInfo && device.getParent() != null) {
            return device.getParent().getDrawableIdBig();
        }
        return device.getDrawableIdBig();
    }
}
