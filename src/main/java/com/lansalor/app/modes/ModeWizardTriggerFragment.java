/*
 * Shows how the chosen trigger device starts the rule. Motion is always offered, and audio is
 * offered too when the device's capabilities report an audio detection trigger. Each toggle writes
 * the matching trigger onto the rule, then refreshItems rebuilds the rows and the adapter from the
 * rule; mapOfConsumerItems ties the current rows to their handlers. Next opens the motion, audio,
 * action or action-device screen, in that order of priority. A description link opens notification
 * settings for a result, and the list is rebuilt when that settings screen returns.
 */
package com.lansalor.app.modes;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.modes.action.ModeWizardActionFragment;
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceFragment;
import com.lansalor.app.modes.audio.wizard.ModeWizardAudioFragment;
import com.lansalor.app.modes.motion.ModeWizardMotionFragment;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.spannable.ClickableHrefString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModeWizardTriggerFragment extends ModeWizardBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener {

    private ListView listView;
    private EntryAdapter adapter;

    /**
     * Filled only by refreshItems for the rows it just built and looked up by the row given to
     * onCheckClick. A row with no handler only refreshes the Next button.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfConsumerItems = new HashMap<>();
    /**
     * Set from the device capabilities in refreshItems. It decides whether the audio row is shown
     * and whether audio counts toward enabling Next.
     */
    private boolean bothAudioVideoSupport = false;

    /**
     * Marks the settings screen opened from a description link, so onActivityResult rebuilds the
     * rows only for that return.
     */
    private static final int REFRESH_REQUEST_CODE = 11001;


    public ModeWizardTriggerFragment() {
        super(R.layout.mode_wizard_trigger);
    }

    /**
     * Builds a description row whose text start is a link in the accent colour. Tapping it opens
     * SettingsFragmentsActivity straight at manage-and-notification settings for the device with
     * uniqueId, carrying this wizard's transactionId, and waits for a result.
     */
    private DescriptionItem createSmartNotificationDescription(String start, final String uniqueId) {
        ClickableStringBuilder head = new ClickableHrefString();
        head.appendLink(clicked -> {
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_AND_NOTIFICATIONS_SETTINGS);
            Bundle bundle = new Bundle(1);
            bundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId);
            bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", transactionId);
            intent.putExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE", bundle);
            startActivityForResult(intent, REFRESH_REQUEST_CODE);
        }, start, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent), false);
        return new DescriptionItem(head.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The device name is put into the header text and styled in the primary text colour. The
        // rule must already have a trigger device, which the device screen sets before opening
        // this one.
        SpannableString stringWithStyledDeviceName = new SpannableString(getResources().getString(com.lansalor.commonresources.R.string.mode_wiz_label_how_device_activates, rule.getTriggerDevice().getDeviceName()));
        VuezoneModel.applyColorAndStyleSpan(stringWithStyledDeviceName, rule.getTriggerDevice().getDeviceName(),
                AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary), true);

        ((ArloTextView) view.findViewById(R.id.mode_wizard_trigger_text)).setText(stringWithStyledDeviceName);

        // listView must be assigned before refreshItems, which sets its adapter.
        listView = view.findViewById(R.id.mode_wizard_trigger_listview);
        listView.setOnItemClickListener(this);

        refreshItems();

        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.showActionButton(getNextString(), this::handleNextAction);
    }

    //--- action handling -------------------------------------------------------------------------

    private void handleNextAction() {
        Bundle bundle = getDefaultBundle();
        // Checked in priority order. With motion and audio both on, only the motion screen opens.
        // Audio counts when either the rule's audio trigger or any camera-level audio detection is
        // on, and the last branch flags the action-device screen as part of the wizard.
        if (rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)) {
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMotionFragment.class));
        } else if (rule.getTriggerDevice() != null && (ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice()) || rule.getTriggerEnabled(BaseRule.TriggerProxyType.audio))) {
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardAudioFragment.class));
        } else if (rule.getTriggerDevice().hasGateway() && !rule.hasAutomation()) {
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionFragment.class));
        } else {
            bundle.putBoolean("com.lansalor.app.MODE_WIZARD", true);
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionDeviceFragment.class));
        }
    }

    //--- click handler ---------------------------------------------------------------------------

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        // The row's handler writes the change to the rule and rebuilds the list, and Next is then
        // recomputed from the rule.
        ICheckClickedListener iCheckClickedListener = mapOfConsumerItems.get(myCheck);
        if (iCheckClickedListener != null) {
            iCheckClickedListener.onCheckClick(myCheck);
        }
        refreshNextButton();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row flips its check and follows the same path as tapping the check itself.
        EntryItemCheck item = (EntryItemCheck) adapter.getItem(position);
        if (item != null) {
            item.setSelected(!item.isSelected());
            onCheckClick(item);
        }
    }

    /**
     * Next stays enabled only while at least one offered trigger is on. Audio counts only when the
     * device has an audio detection trigger; audio detection on the camera counts as on, as in
     * handleNextAction.
     */
    private void refreshNextButton() {
        if (bothAudioVideoSupport) {
            setToolbarActionEnabled(rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion) || rule.getTriggerEnabled(BaseRule.TriggerProxyType.audio)
                    || (rule.getTriggerDevice() != null && ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice())));
        } else {
            setToolbarActionEnabled(rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion));
        }
    }

    //--- base --------------------------------------------------------------------------------------

    private EntryItemCheck createMotionItem() {
        final EntryItemCheck entryItemCheck = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.mode_wiz_label_when_motion_detected), null);
        entryItemCheck.setDrawableId(R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon);
        entryItemCheck.setClickable(true);
        entryItemCheck.setSelected(rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion));
        entryItemCheck.setTitleMultiline(true);
        return entryItemCheck;
    }

    private EntryItemCheck createAudioItem() {
        final EntryItemCheck entryItemCheck = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.mode_wiz_label_when_audio_detected), null);
        entryItemCheck.setDrawableId(R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon);
        entryItemCheck.setClickable(true);
        entryItemCheck.setSelected(rule.getTriggerEnabled(BaseRule.TriggerProxyType.audio));
        entryItemCheck.setTitleMultiline(true);
        return entryItemCheck;
    }

    /**
     * Rows are rebuilt from scratch each time, so their checked state always comes from the rule
     * and not from earlier rows.
     */
    private void refreshItems() {
        mapOfConsumerItems.clear();
        ArrayList<Item> items = new ArrayList<>();

        EntryItemCheck entryItemCheck = createMotionItem();
        mapOfConsumerItems.put(entryItemCheck, myCheck -> {
            rule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, myCheck.isSelected());
            refreshItems();
        });
        items.add(entryItemCheck);

        // Reads the device's audio detection trigger flag when capabilities are present.
        DeviceCapabilities deviceCapabilities = rule.getTriggerDevice().getDeviceCapabilities();
        if (deviceCapabilities != null)
            bothAudioVideoSupport = deviceCapabilities.hasAudioDetectionTrigger();

        if (bothAudioVideoSupport) {

            final EntryItemCheck audioItem = createAudioItem();
            mapOfConsumerItems.put(audioItem, myCheck -> {
                rule.setTriggerEnabled(BaseRule.TriggerProxyType.audio, myCheck.isSelected());
                refreshItems();
            });

            DescriptionItem description = null;
            // When smart features are on and audio detection is supported, there are two cases. If
            // any audio detection is already enabled, the audio row is locked as checked, whatever
            // the rule's audio trigger, and gets one description. If none is enabled but the
            // rule's audio trigger is on, the row gets the other description.
            if (rule.getTriggerDevice() != null && ArloSmartUtils.isArloSmartEnabledForDevice(rule.getTriggerDevice()) && ArloSmartUtils.isAnyOfAudioDetectionSupportedForCamera(rule.getTriggerDevice())) {
                if (ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice())) {
                    audioItem.setClickable(false);
                    audioItem.setEditable(false);
                    audioItem.setEnabled(false);
                    audioItem.setSelected(true);
                    description = createSmartNotificationDescription(getResourceString(com.lansalor.commonresources.R.string.a1c67c5c70a270c55effc27ea7b0d86fe), rule.getTriggerUniqueId());
                } else if (audioItem.isSelected()) {
                    description = createSmartNotificationDescription(getResourceString(com.lansalor.commonresources.R.string.a616b97ff0d8697e42c3e6f74d8ce96c9), rule.getTriggerUniqueId());
                }
            }
            // A description, when present, always comes right after the audio row.
            items.add(audioItem);
            if (description != null) {
                items.add(description);
            }
        }

        // A new adapter is made for each rebuild, so the check listener is registered again here.
        adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnCheckClickedListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is rebuilt whatever the result code, so settings changed in the opened screen
        // show up here.
        if (requestCode == REFRESH_REQUEST_CODE) {
            refreshItems();
        }
    }

    /**
     * Always true for this screen.
     */
    @Override
    public boolean shouldKeepWizardOnReturn() {
        return true;
    }

}
