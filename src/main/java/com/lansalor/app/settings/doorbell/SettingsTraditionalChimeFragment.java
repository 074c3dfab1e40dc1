/*
 * Shows and changes a doorbell's traditional chime setting as a list of three checkable choices,
 * plus a duration slider when the device's capabilities describe a digital chime. onCreateView
 * looks up the doorbell module from the unique id argument and wires the list to the adapter.
 * refresh runs on every resume and after each successful write, and rebuilds the list from the
 * module's current state. Tapping a choice or moving the slider goes through changeChimeType,
 * which sends a JSON message to the firmware API and, on success, parses the returned properties
 * back into the module before refreshing. digitalDuration carries the chosen length in
 * milliseconds between the slider, which works in whole seconds, and the outgoing message.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsTraditionalChimeFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, ISeekBarChangedListener, ICheckClickedListener {

    private static final String TAG = SettingsTraditionalChimeFragment.class.getName();

    private static final String UNITS_SEC = "sec";

    private ListView mListView;
    /**
     * Backing list handed to the adapter once; refresh clears and refills it in place, so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private EntryAdapter mAdapter;

    private ArloTextView textViewPowerKitXMessage;
    private ArloTextView textViewTradChimeNotConnectedTitle;
    private ArloTextView textViewTradChimeNotConnectedDescription;

    /**
     * These item fields are replaced on every refresh, and onCheckClick compares against them, so
     * they must match the instances currently in mItems.
     */
    private EntryItemCheck noneItem;
    private EntryItemCheck mechanicalItem;
    private EntryItemCheck digitalItem;
    private EntryItemSeekBar digitalDurationItem;

    private DoorbellModule mDoorbellModule;
    private DeviceCapabilities mCapabilities;

    /**
     * Duration in milliseconds sent for a digital chime; 4000 holds only until the capabilities
     * default or the module's stored duration overwrites it.
     */
    private int digitalDuration = 4000; //uses milliseconds

    public SettingsTraditionalChimeFragment() {
        super(R.layout.settings_traditional_chime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The unique id comes from the fragment arguments, so the fragment must be created with
        // arguments or this line throws.
        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        mDoorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(uniqueId, DoorbellModule.class);

        // Without a module or its capabilities the screen closes and the views below stay unset;
        // mCapabilities then stays null, which makes refresh return at once.
        if (mDoorbellModule == null || mDoorbellModule.getDeviceCapabilities() == null) {
            delayedFinish();
            return rootView;
        }

        mCapabilities = mDoorbellModule.getDeviceCapabilities();
        if (mCapabilities.getTraditionalChime() != null && mCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.digital) != null) {
            DeviceCapabilities.TraditionalChimeItem traditionalChimeItem = mCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.digital);
            // Seeds the duration from the capabilities' default for the digital type. With units
            // of seconds it is scaled to milliseconds, e.g. a default of 4 becomes 4000; missing
            // or other units are taken as milliseconds already.
            digitalDuration = traditionalChimeItem.getDurationRange().getDefault();
            // check units type before setting it
            if (traditionalChimeItem.getDurationRange().getUnits() != null && traditionalChimeItem.getDurationRange().getUnits().equalsIgnoreCase(UNITS_SEC)) {
                digitalDuration *= 1000;
            }
        }

        mListView = (ListView) rootView.findViewById(R.id.listView_settings);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);

        mAdapter = new EntryAdapter(getActivity(), mItems);
        mAdapter.setOnSeekBarChangedListener(this);
        mAdapter.setOnCheckClickedListener(this);
        mListView.setAdapter(mAdapter);

        textViewPowerKitXMessage = rootView.findViewById(R.id.textViewPowerKitXMessage);
        textViewTradChimeNotConnectedTitle = rootView.findViewById(R.id.textViewTradChimeNotConnectedTitle);
        textViewTradChimeNotConnectedDescription = rootView.findViewById(R.id.textViewTradChimeNotConnectedDescription);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for server-sent events only while visible and refreshes at once so the list
        // matches the module as it is now; onPause removes the listener to balance this.
        SseUtils.addSSEListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        SseUtils.removeSSEListener(this);
    }

    private void refresh() {
        if (mCapabilities == null) {
            return;
        }
        // The two listed model ids always show the chime options. Any other model shows them only
        // when the module reports a traditional chime; otherwise the not-connected texts appear
        // and the list is left as it was.
        if (!"AVD1001A".equalsIgnoreCase(mDoorbellModule.getModelId())
            && !"AVD1001B".equalsIgnoreCase(mDoorbellModule.getModelId())
            && !mDoorbellModule.getTraditionalChime()) {
            textViewPowerKitXMessage.setVisibility(View.GONE);
            textViewTradChimeNotConnectedTitle.setVisibility(View.VISIBLE);
            textViewTradChimeNotConnectedDescription.setVisibility(View.VISIBLE);
            return;
        } else {
            textViewPowerKitXMessage.setVisibility(View.VISIBLE);
            textViewTradChimeNotConnectedTitle.setVisibility(View.GONE);
            textViewTradChimeNotConnectedDescription.setVisibility(View.GONE);
        }

        // Precedence for the selected type: the type stored on the module, then the capabilities'
        // default type, and mechanical only when neither source exists.
        DoorbellModule.TraditionalChimeType selectedChimeType = DoorbellModule.TraditionalChimeType.mechanical;
        if (mDoorbellModule.getTraditionalChimeType() != null) {
            selectedChimeType = mDoorbellModule.getTraditionalChimeType();
        } else if (mCapabilities.getTraditionalChime() != null) {
            selectedChimeType = mCapabilities.getTraditionalChime().getDefaultChimeType();
        }

        // The whole list is rebuilt, so earlier selection or slider state survives only through
        // the module and digitalDuration.
        mItems.clear();

        mechanicalItem = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.add3fd69a3dc207b62378555c12c9839a), null);
        mechanicalItem.setTickIcon(true);
        mechanicalItem.setClickable(true);
        mechanicalItem.setHideTickIfNotSelected(true);

        // With locations enabled the selected-text colour is cleared for this item; the other two
        // checkable items get the same treatment.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mechanicalItem.setTextColorIdOnSelected(null);
        }

        mItems.add(mechanicalItem);


        digitalItem = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.a730b89a392d05e6a12bb65b5acfd4fb4), null);
        digitalItem.setTickIcon(true);
        digitalItem.setClickable(true);
        digitalItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
        digitalItem.setHideTickIfNotSelected(true);

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            digitalItem.setTextColorIdOnSelected(null);
        }

        mItems.add(digitalItem);

        // add item for digital length
        if (mCapabilities.getTraditionalChime() != null && mCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.digital) != null) {
            DeviceCapabilities.TraditionalChimeItem traditionalChimeItem = mCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.digital);
            // The slider runs in whole seconds between the capabilities' min and max; title and
            // value are hidden, so its value shows only through the digital row's text.
            this.digitalDurationItem = new EntryItemSeekBar(getString(com.lansalor.commonresources.R.string.a730b89a392d05e6a12bb65b5acfd4fb4), null, 4, traditionalChimeItem.getDurationRange().getMin(), traditionalChimeItem.getDurationRange().getMax());
            this.digitalDurationItem.applySettings(new EntryItemSeekBarSettings(false, false));
            this.digitalDurationItem.setStringifier((i) -> getString(R.string.settings_traditional_chime_duration, i));
            this.digitalDurationItem.setShowTitle(false);
            this.digitalDurationItem.setShowValue(false);
            // A duration stored on the module, in milliseconds, takes priority: it becomes
            // digitalDuration and goes to the slider divided by 1000, e.g. 6000 shows as 6.
            if (mDoorbellModule.getTraditionalChimeDuration() != null) {
                digitalDuration = mDoorbellModule.getTraditionalChimeDuration();
                this.digitalDurationItem.setValue(mDoorbellModule.getTraditionalChimeDuration()/1000);
            }

            // The slider can be used only while digital is the selected type.
            if (selectedChimeType == DoorbellModule.TraditionalChimeType.digital) {
                this.digitalDurationItem.setEnabled(true);
            } else {
                // set to the default value if chime type is not digital
                this.digitalDurationItem.setEnabled(false);
                // This replaces any stored duration with the default. With second units the
                // default goes to the slider unchanged and digitalDuration is scaled up, e.g. 4
                // gives slider 4 and 4000 ms; otherwise the default is taken as milliseconds and
                // the slider gets it divided by 1000.
                digitalDuration = traditionalChimeItem.getDurationRange().getDefault();
                // check if units are in sec
                if (UNITS_SEC.equalsIgnoreCase(traditionalChimeItem.getDurationRange().getUnits())) {
                    this.digitalDurationItem.setValue(digitalDuration);
                    digitalDuration *= 1000;
                } else {
                    this.digitalDurationItem.setValue(digitalDuration/1000);
                }
            }
            mItems.add(this.digitalDurationItem);
        }

        // Appended last, so this row follows the slider row whenever the slider is present.
        noneItem = new EntryItemCheck(getString(R.string._None_), null);
        noneItem.setTickIcon(true);
        noneItem.setClickable(true);
        noneItem.setHideTickIfNotSelected(true);

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            noneItem.setTextColorIdOnSelected(null);
        }

        mItems.add(noneItem);

        // Marks the selected row. For digital the row's text shows the slider's seconds through
        // the duration string; for the other two types that text is cleared and the slider
        // disabled.
        switch (selectedChimeType) {
            case mechanical:
                mechanicalItem.setSelected(true);
                digitalItem.setText(null);
                if (this.digitalDurationItem != null) {
                    this.digitalDurationItem.setEnabled(false);
                }
                break;
            case digital:
                if (this.digitalDurationItem != null) {
                    digitalItem.setText(getString(R.string.settings_traditional_chime_duration, this.digitalDurationItem.getValue()));
                }
                digitalItem.setSelected(true);
                break;
            case none:
                noneItem.setSelected(true);
                digitalItem.setText(null);
                if (this.digitalDurationItem != null) {
                    this.digitalDurationItem.setEnabled(false);
                }
                break;
        }

        // Required because mItems was changed in place rather than replaced.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Only checkable rows react to a plain row tap; any other item kind is ignored here.
        Item item = mAdapter.getItem(position);
        if (item instanceof EntryItemCheck) {
            onCheckClick((EntryItemCheck) item);
        }
    }

    @Override
    public void onCheckClick(EntryItemCheck itemCheck) {
        // unselect the rest
        for (Item it : mItems) {
            // Clears every checkable row first so that only the tapped one stays selected.
            if (it.isCheck()) {
                ((EntryItemCheck) it).setSelected(false);
            }
        }

        itemCheck.setSelected(true);

        // Maps the tapped item to a chime type by equals against the current fields. An item
        // matching none of the three yields null, which changeChimeType ignores without sending
        // anything.
        changeChimeType(itemCheck.equals(mechanicalItem) ?
                DoorbellModule.TraditionalChimeType.mechanical : itemCheck.equals(digitalItem) ?
                DoorbellModule.TraditionalChimeType.digital : itemCheck.equals(noneItem) ?
                DoorbellModule.TraditionalChimeType.none : null);
    }

    @Override
    public void onSeekBarChanged(EntryItemSeekBar item) {
        // Only the digital duration slider is handled. Its value in seconds updates the digital
        // row's text, is converted to milliseconds (5 becomes 5000) and is sent right away as a
        // digital chime setting.
        if (this.digitalDurationItem != null && item == this.digitalDurationItem) {
            digitalItem.setText(getString(R.string.settings_traditional_chime_duration, this.digitalDurationItem.getValue()));
            mAdapter.notifyDataSetChanged();
            digitalDuration = this.digitalDurationItem.getValue() * 1000;
            changeChimeType(DoorbellModule.TraditionalChimeType.digital);
        }
    }

    private void changeChimeType(DoorbellModule.TraditionalChimeType type) {
        ArloLog.d(TAG, "changeChimeType", true);
        if (type == null) {
            return;
        }

        // The progress dialog shown here is hidden again by whichever callback the firmware API
        // invokes.
        getProgressDialogManager().showProgress();

        JSONObject message = new JSONObject();

        try {
            // The message carries the type's enum name plus a traditionalChimeDuration whose value
            // depends on the type.
            message.put("traditionalChimeType", type.name());
            switch(type) {
                case mechanical:
                    // mechanical uses the default duration from the capabilities, if present
                    if (mCapabilities.getTraditionalChime() != null) {
                        DeviceCapabilities.TraditionalChimeItem mechanicalTraditionalChimeItem =
                                mCapabilities.getTraditionalChime().getTraditionalChimeType(DoorbellModule.TraditionalChimeType.mechanical);
                        if (mechanicalTraditionalChimeItem != null && mechanicalTraditionalChimeItem.getDurationRange() != null) {
                            // Mechanical sends the capabilities' default for the mechanical type
                            // exactly as reported, with no unit conversion, and leaves out the
                            // duration when no such range exists.
                            message.put("traditionalChimeDuration", mechanicalTraditionalChimeItem.getDurationRange().getDefault());
                        }
                    }
                    break;
                case digital:
                    // Digital sends the millisecond value held in digitalDuration.
                    message.put("traditionalChimeDuration", digitalDuration);
                    break;
                case none:
                    // None always sends a duration of 0.
                    message.put("traditionalChimeDuration", 0);
                    break;
            }
        } catch (JSONException e) {
            ArloLog.e(TAG, "Failed to build message.", e);
            return;
        }

        // Sends the message through the firmware API for this module; the outcome arrives in the
        // callback below.
        DeviceFirmwareApiUtils.getFirmwareApi(mDoorbellModule).setDoorbell(message, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                getProgressDialogManager().hideProgress();

                try {
                    // Properties returned by the device are merged into the module first, so the
                    // refresh that follows reads the new type and duration from it.
                    if (response.has("properties")) {
                        JSONObject properties = response.getJSONObject("properties");
                        mDoorbellModule.parsePropertiesJsonObject(properties);
                    }
                    // The refresh is posted to the UI thread and skipped when the fragment has no
                    // activity, because refresh touches views and calls getString.
                    android.app.Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            refresh();
                        });
                    }

                } catch (JSONException error) {
                    error.printStackTrace();
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "changeChimeType failed: " + error, true);
                getProgressDialogManager().hideProgress();
                // Reports the exception message, or the generic failed-to-communicate string when
                // it has none. The list keeps the selection the user tapped until the next
                // refresh.
                VuezoneModel.reportUIError(null, error.getMessage() != null ? error.getMessage() : CommonFlowBaseFragment.getResourceString(R.string.error_failed_to_communicate));
            }
        });
    }

}
