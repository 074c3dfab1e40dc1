/*
 * Fragment view for motion settings: a sensitivity seek bar, a restore-defaults button, and a
 * checkable list of activity zones headed by an Everywhere item. The presenter that
 * createPresenter picks from the argument bundle drives it through the ModeWizardMotionView
 * setters and registers listener callbacks. The fragment reports user actions through those
 * listeners and shows whatever state it is given. Sensitivity values are shifted by the range
 * minimum to fit the seek bar's zero-based progress, and the zone list is rebuilt from the stored
 * zones and selected ids whenever either changes.
 */
package com.lansalor.app.modes.motion;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.modes.AlertSettingsArguments;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.motionsensitivity.SettingsMotionSensitivityPresenter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.Stringifier;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor;
import com.lansalor.devices.utils.Colors;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModeWizardMotionFragment extends BaseSettingsViewFragment implements
        ModeWizardMotionView, ICheckClickedListener, AdapterView.OnItemClickListener {
    private SeekBar mSeekBarMotion;
    private ArloTextView mTextViewSensitivity;
    private ArloButton mButtonRestoreDefaults;
    private View mLayoutZones;
    private View buttonEditZones;
    private ListView mListViewZones;
    private EntryAdapter mAdapter;
    private ArrayList<Item> mItemsZones;
    private EntryItemCheck mItemCheckEverywhere;
    private ArloTextView mTextViewHintActivityZones;
    /**
     * Own copies of the zones and the selected ids. refreshZones rebuilds the list from both, so
     * the two setters can be called in either order.
     */
    private List<ActivityZone> activityZones = new ArrayList<>();
    private List<String> selectedZoneIds = new ArrayList<>();
    private OnRestoreDefaultsClickListener restoreDefaultsClickListener;
    private OnActivityZoneCheckListener activityZoneCheckListener;
    private OnActivityZoneEditClickListener activityZoneEditListener;
    private Stringifier<Integer> sensitivityStringifier;
    private OnMotionSensitivityChangeListener motionSensitivityChangeListener;
    /**
     * Offset between sensitivity and seek bar progress; it stays 0 until setMotionSensitivityRange
     * is called.
     */
    private int minSensitivity = 0;

    public ModeWizardMotionFragment() {
        super(R.layout.mode_wizard_motion);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,
                                             ViewGroup container, Bundle savedInstanceState) {
        // The views looked up below are used by the setters, so those setters work only after this
        // method has run.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mTextViewSensitivity = view.findViewById(R.id.mode_wizard_motion_sensitivity_text);
        mSeekBarMotion = view.findViewById(R.id.mode_wizard_motion_sensitivity_seekbar);
        mSeekBarMotion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // fromUser is not checked, so programmatic changes from setMotionSensitivity also
            // update the label.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = fromSeekbarValue(progress);
                mTextViewSensitivity.setText(sensitivityStringifier != null ?
                        sensitivityStringifier.stringify(value) : String.valueOf(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener gets the value only when the drag ends, not at each step, and the
                // change is logged as a user engagement event at that point.
                int value = fromSeekbarValue(seekBar.getProgress());
                if(motionSensitivityChangeListener != null) {
                    motionSensitivityChangeListener.onMotionSensitivityChanged(value);
                }
                EventProperties properties = new EventProperties();

                // The model name is added only for the mode wizard rule presenter; other
                // presenters log the sensitivity alone.
                if(getPresenter() instanceof ModeWizardMotionRulePresenter) {
                    ModeWizardMotionRulePresenter presenter =
                            ((ModeWizardMotionRulePresenter) getPresenter());
                    properties.addStringProperty(EventProperties.EventPropertyName.Model_Name,
                            presenter.getTriggerDevice().getModelId());
                }
                properties.addIntegerProperty(EventProperties.EventPropertyName.Motion_Sensitivity, value);
                AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement,
                        EventKey.FUNC_Mode_Rules_Default_Changed, properties);
            }
        });

        mButtonRestoreDefaults = view.findViewById(R.id.mode_wizard_motion_restore_defaults_button);
        mButtonRestoreDefaults.setOnClickListener(v -> {
            if(restoreDefaultsClickListener != null) {
                restoreDefaultsClickListener.onRestoreDefaultsClick();
            }
        });

        mLayoutZones = view.findViewById(R.id.mode_wizard_motion_zones_layout);
        buttonEditZones = view.findViewById(R.id.mode_wizard_motion_zones_edit_image);
        buttonEditZones.setOnClickListener(v -> {
            if(activityZoneEditListener != null) {
                activityZoneEditListener.onActivityZoneEditClicked();
            }
        });

        // The adapter is built over mItemsZones; refreshZones later changes this list and calls
        // notifyDataSetChanged.
        mItemsZones = new ArrayList<>();
        mAdapter = new EntryAdapter(getActivity(), mItemsZones);
        mAdapter.setOnCheckClickedListener(this);
        mListViewZones = view.findViewById(R.id.mode_wizard_motion_zones_listview);
        mListViewZones.setAdapter(mAdapter);
        // Row taps go to onItemClick, and check-mark taps reach onCheckClick through the adapter.
        mListViewZones.setOnItemClickListener(this);

        mTextViewHintActivityZones = view.findViewById(R.id.mode_wizard_motion_activity_zones_hint);

        return view;
    }

    @Override
    public void setOnRestoreDefaultsClickListener(OnRestoreDefaultsClickListener listener) {
        this.restoreDefaultsClickListener = listener;
    }

    @Override
    public void setOnActivityZoneCheckListener(OnActivityZoneCheckListener listener) {
        this.activityZoneCheckListener = listener;
    }

    @Override
    public void setOnActivityZoneEditClickListener(OnActivityZoneEditClickListener listener) {
        activityZoneEditListener = listener;
    }

    @Override
    public void setMotionSensitivityStringifier(Stringifier<Integer> stringifier) {
        sensitivityStringifier = stringifier;
    }

    @Override
    public void setOnMotionSensitivityChangeListener(OnMotionSensitivityChangeListener listener) {
        this.motionSensitivityChangeListener = listener;
    }

    @Override
    public void setRestoreDefaultsButtonVisible(boolean visible) {
        mButtonRestoreDefaults.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMotionSensitivity(int sensitivity) {
        // Converts to zero-based progress, so setMotionSensitivityRange must come first; until
        // then minSensitivity is 0 and the thumb is off by the minimum.
        mSeekBarMotion.setProgress(toSeekbarValue(sensitivity));
    }

    @Override
    public void setMotionSensitivityRange(int min, int max) {
        // Example: min 1 and max 5 give a seek bar max of 4, so sensitivity 3 maps to progress 2,
        // and progress 4 maps back to 5. When max equals min the bar is disabled because there is
        // nothing to choose.
        minSensitivity = min;
        mSeekBarMotion.setMax(max - min);
        mSeekBarMotion.setEnabled(max - min > 0);
    }

    @Override
    public void setActivityZonesVisible(boolean visible) {
        mLayoutZones.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivityZonesEditVisible(boolean visible) {
        buttonEditZones.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivityZonesHint(String hint) {
        // A null hint hides the hint view instead of showing empty text.
        if(hint != null) {
            mTextViewHintActivityZones.setText(hint);
            mTextViewHintActivityZones.setVisibility(View.VISIBLE);
        } else {
            mTextViewHintActivityZones.setVisibility(View.GONE);
        }
    }

    private void refreshZones() {
        // Rebuilt from scratch on each call, so item selection follows the stored ids rather than
        // earlier taps.
        mItemsZones.clear();

        List<EntryItemCheck> activityZonesList = new ArrayList<>();
        Stream.of(activityZones)
                .map(this::createZoneItem)
                .forEach(activityZonesList::add);


        // With no zones the list stays empty and no Everywhere item is shown. Otherwise Everywhere
        // comes first, followed by one row per zone.
        if(!activityZonesList.isEmpty()) {
            mItemCheckEverywhere = new EntryItemCheck(getString(
                    com.lansalor.commonresources.R.string.mode_rule_zone_everywhere), null);
            int color = AttrUtil.getColorFromAttr(getContext(),
                            android.R.attr.textColorHighlight);
            mItemCheckEverywhere.setDrawable(getCircleDrawable(color));
            mItemCheckEverywhere.setClickable(true);
            mItemsZones.add(mItemCheckEverywhere);

            mItemsZones.addAll(activityZonesList);

            // Everywhere is selected exactly when no zone ids are selected, matching the empty
            // zone list the alert presenter sends for Everywhere.
            mItemCheckEverywhere.setSelected(selectedZoneIds.isEmpty());
        }

        mAdapter.notifyDataSetChanged();
    }

    private Drawable getCircleDrawable(int color) {
        // Both gradient colors are the same, so the radial gradient draws as a plain 24 dp circle.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{color, color});
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setSize(PixelUtil.dpToPx(getActivity(), 24),
                PixelUtil.dpToPx(getActivity(), 24));
        return drawable;
    }

    @Override
    public void setActivityZones(List<ActivityZone> activityZones) {
        this.activityZones.clear();
        // Copies the elements, so later changes to the caller's list do not change what is shown.
        this.activityZones.addAll(activityZones);

        refreshZones();
    }

    private EntryItemCheck createZoneItem(ActivityZone activityZone) {
        EntryItemCheck item = new EntryItemCheck(activityZone.getName(), null);
        item.setItemObject(activityZone);
        item.setClickable(true);
        Integer zoneColor = activityZone.getColor();
        // Theme highlight color, used when the zone has no color of its own.
        int fallbackColor = AttrUtil.getColorFromAttr(requireContext(),
                android.R.attr.textColorHighlight);
        item.setDrawable(getCircleDrawable(Colors.argb(0xff,
                zoneColor != null ? zoneColor.intValue() : fallbackColor)));
        // A zone row starts checked when its id is among the selected ids.
        item.setSelected(selectedZoneIds.contains(activityZone.getId()));
        return item;
    }

    @Override
    public void setSelectedActivityZoneIds(Collection<String> activityZonesIds) {
        selectedZoneIds.clear();

        // Null clears the selection, which the list then shows as Everywhere.
        if(activityZonesIds != null) {
            selectedZoneIds.addAll(activityZonesIds);
        }

        refreshZones();
    }

    private int toSeekbarValue(int sensitivity) {
        return sensitivity - minSensitivity;
    }

    private int fromSeekbarValue(int progress) {
        return progress + minSensitivity;
    }

    /**
     * Parsers are tried in a fixed order, and the first one that accepts the bundle decides the
     * presenter. A bundle that fits more than one goes to alert settings first, then the mode
     * wizard, then device settings. Returns null when none matches.
     */
    @SuppressWarnings("unchecked")
    @Override
    public SettingsPresenter createPresenter(@Nullable Bundle arguments) {
        ModeWizardArguments modeArgs = new ModeWizardArguments();
        SettingsMotionAudioArguments deviceArgs = new SettingsMotionAudioArguments();
        AlertSettingsArguments cameraAlertArgs = new AlertSettingsArguments();

        GetActivityZonesInteractor getItemsInteractor = AppSingleton.getInstance()
                .getModuleProvider().getDeviceZonesModule()
                .provideGetActivityZonesInteractor();

        if(cameraAlertArgs.parse(arguments)) {
            // Alert settings reuse the bundle's transaction id, while the device settings branch
            // starts a new one.
            return new AlertSettingsMotionPresenter(cameraAlertArgs.getLocation(),
                    cameraAlertArgs.getCamera(),
                    new ArloContext(cameraAlertArgs.getTransactionId(), null),
                    getItemsInteractor);
        } else if(modeArgs.parse(arguments)) {
            return new ModeWizardMotionRulePresenter(modeArgs, getItemsInteractor);
        } else if(deviceArgs.parse(arguments)) {
            return new SettingsMotionSensitivityPresenter(deviceArgs.getDevice(),
                    ArloContext.withNewTransId(), getItemsInteractor);
        }

        return null;
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        // Comparing with the current Everywhere item tells it apart from zone rows.
        if(myCheck.equals(mItemCheckEverywhere)){
            if(activityZoneCheckListener != null) {
                activityZoneCheckListener.onActivityZoneEverywhereChecked();
            }
        } else {
            if(this.activityZoneCheckListener != null) {
                ActivityZone activityZone = (ActivityZone) myCheck.getItemObject();
                // The item's selection state is passed as the new checked state, so it must
                // already be toggled, as onItemClick does.
                activityZoneCheckListener.onActivityZoneChecked(activityZone, myCheck.isSelected());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes mItemsZones directly, which holds Everywhere at 0 when zones exist,
        // followed by the zones in order.
        Item item = mItemsZones.get(position);
        if(item instanceof EntryItemCheck) {
            final EntryItemCheck itemCheck = (EntryItemCheck) item;
            // Toggled first so the listener receives the new state; the alert presenter may later
            // reset it from the rule if the firmware rejects the change.
            itemCheck.setSelected(!itemCheck.isSelected());
            onCheckClick(itemCheck);
        }
    }
}
