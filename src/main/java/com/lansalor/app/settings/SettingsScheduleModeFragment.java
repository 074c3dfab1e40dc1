/*
 * Lets the user add or edit one entry of a location's mode schedule: its mode, its start and stop
 * time, and the weekdays it repeats on. onCreate resolves the location and a Schedule from the
 * arguments, builds a separate working item and four list rows, and the list adapter fills those
 * rows; on the first draw it also wires seven day checkboxes and, when editing, pre-checks every
 * day that already holds an identical entry. The mode and time dialogs change only the working
 * item and set modifiedFlag. On save the item is written to each checked day, and when editing it
 * is also deleted from days unchecked since opening; the Schedule is then returned through a
 * fragment result and the back stack is popped.
 */
package com.lansalor.app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.lansalor.app.R;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.devices.schedule.ScheduleItem;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Needs arguments with either a base station id or an automation location id, plus a serialized
 * Schedule under SCHEDULE_BUNDLE_KEY, SCHEDULE_INDEX_DAY and, when editing,
 * SCHEDULE_ITEM_START_TIME. The caller reads the edited Schedule back under
 * SCHEDULE_FRAGMENT_RESULT_REQUEST_KEY.
 */
public class SettingsScheduleModeFragment extends CommonFlowBaseFragment {

    public static final String SCHEDULE_FRAGMENT_RESULT_REQUEST_KEY = "ScheduleInstance";
    public static final String SCHEDULE_BUNDLE_KEY = "schedule";
    public static final String SCHEDULE_INDEX_DAY = "com.lansalor.app.SCHEDULE_INDEX_DAY";
    public static final String SCHEDULE_ITEM_START_TIME = "com.lansalor.app.SCHEDULE_ITEM_START_TIME";
    public static final String SCHEDULE_IS_ADDING_MODE = "com.lansalor.app.SCHEDULE_IS_ADDING_MODE";
    public static final String TAG = "com.lansalor.app.settings.SettingsScheduleModeFragment";

    /**
     * These index the items list, so they hold only while onCreate adds the rows as title (0),
     * checkboxes (1), start (2), stop (3).
     */
    static int START_TIME_POSITION = 2;
    static int STOP_TIME_POSITION = 3;

    /**
     * Working copy edited by the dialogs; the Schedule itself changes only when the user saves.
     */
    private ScheduleItem mItem;
    /**
     * Day of the item being edited, 0 for Monday through 6 for Sunday, which matches the tags
     * given to the checkboxes.
     */
    private int indexDay;
    String[] weekdays;
    private BaseLocation location;
    ArrayList<Item> items = new ArrayList<Item>(2);
    EntryItem itemModeTitle;
    EntryItem itemStartTime;
    EntryItem itemStopTime;
    EntryItem itemChecks;
    View.OnClickListener CheckClickListener;
    ModeSettingsEntryAdapter adapter;

    /**
     * Both arrays are indexed by checkbox position on screen, not by day. They record which boxes
     * were checked on opening and which schedule item each of those stood for, so
     * DeleteForCheckBoxes can remove it later.
     */
    private boolean bSetInitialChecks;
    private boolean[] bInitialCheck = new boolean[7];
    private ScheduleItem[] mIntialItemDay = new ScheduleItem[7];
    private boolean bIsAdding = false;

    /**
     * Position in this array follows the on-screen order; the day each box stands for is kept in
     * its tag.
     */
    ArloCheckBox[] checkBoxes = new ArloCheckBox[7];
    /**
     * Snapshot of the item as it was when opened, used to find the matching items on other days.
     * It stays null while adding.
     */
    private ScheduleItem originalItem;
    /**
     * Set by any checkbox tap, time change or mode change; saving does nothing while it is false.
     */
    private boolean modifiedFlag;

    private Schedule scheduleInstance;

    /**
     * Calendar's first day of the week, where 1 is Sunday; it decides whether the checkbox row
     * starts on Sunday or Monday.
     */
    private int initialDay = -1;
    public Bundle args;

    public SettingsScheduleModeFragment() {
        super(R.layout.settings_schedule_mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale's first weekday is read here so that the checkbox row follows local week
        // order.
        Calendar calendar = Calendar.getInstance(LocaleUtils.getDefaultFormatLocale());
        initialDay = calendar.getFirstDayOfWeek();
        if (getArguments() != null) {
            // A base station id takes priority; the automation location id is only read when no
            // base station id is given.
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                location = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            }else if(getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null){
                location = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }

            if (getArguments().getSerializable(SCHEDULE_BUNDLE_KEY) != null) {
                scheduleInstance = (Schedule) getArguments().getSerializable(SCHEDULE_BUNDLE_KEY);
            }
        }

        // Without a location or a Schedule nothing below can work, so the fragment leaves and
        // returns before building any rows.
        if (location == null || scheduleInstance == null) {
            ArloLog.e(TAG_LOG, "BS or device type null in SettingsScheduleModeFragment");
            onBack();
            return;
        }

        bSetInitialChecks = false;
        // Every day checkbox shares this listener, so any tap counts as a change even if the box
        // ends up back in its first state.
        CheckClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifiedFlag = true;
            }
        };

        weekdays = Schedule.getWeekdayShortNamesArray();

        args = getArguments();
        // Missing keys read as 0 here, which would mean Monday.
        indexDay = args.getInt(SCHEDULE_INDEX_DAY);

        bIsAdding = args.getBoolean(SCHEDULE_IS_ADDING_MODE, false);
        // Adding builds a new item; editing copies an existing one so the Schedule stays untouched
        // until save.
        if (bIsAdding) {
            // Give this schedule item a start/stop equal to day (8am to 5pm); use the first mode unless it is disarmed
            Iterator<BaseMode> iterator = location.getModes().values().iterator();
            // If the first mode is disarmed the second mode is used. The iterator throws when the
            // location has no modes, or only a disarmed one.
            BaseMode firstMode = iterator.next();
            BaseMode armedMode = firstMode.getModeType() == BaseMode.ModeType.DISARMED ? iterator.next() : firstMode;
            // The start is first set to second 0 of the chosen day, for example 2 * 86400 = 172800
            // for Wednesday, and then replaced by 08:00 on the next line.
            mItem = new ScheduleItem(indexDay * 86400, // seconds in a day
                    armedMode.getModeId());
            mItem.setStartTime(Schedule.getTimeInSeconds(indexDay, 8, 0));
            mItem.setStopTime(Schedule.getTimeInSeconds(indexDay, 17, 0));

        } else {
            // Looks up the stored item by day and start time, then copies its start, stop and mode
            // into a new object so that edits do not reach the stored one.
            ScheduleItem dayItem = scheduleInstance.getScheduleItemAtNew(indexDay, args.getInt(SCHEDULE_ITEM_START_TIME));
            mItem = new ScheduleItem(dayItem.getStartTime(), dayItem.getModeId());
            mItem.setStopTime(dayItem.getStopTime());
            // Keeps the values from before editing; SaveForCheckBoxes uses them to find the same
            // entry on other days.
            originalItem = mItem.copy();
        }

        // The row subtitle depends on the mode type, and for disarmed and armed modes also on
        // whether the location is a base station of type arloq or arloqs.
        BaseMode mode = location.getMode(mItem.getModeId());
        String title = mode.getModeName();
        String subtitle = "";
        if (mode.getModeType() == BaseMode.ModeType.DISARMED) {
            if(location instanceof BaseStation && (((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloq || ((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloqs)) {
                subtitle = getString(com.lansalor.commonresources.R.string.mode_disarmed_description);
            }else {
                subtitle = getString(com.lansalor.commonresources.R.string.mode_disarmed_description_g3);
            }
        } else if (mode.getModeType() == BaseMode.ModeType.ARMED) {
            if(location instanceof BaseStation && (((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloq || ((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloqs)) {
                subtitle = getString(com.lansalor.commonresources.R.string.mode_armed_description);
            }else {
                subtitle = getString(com.lansalor.commonresources.R.string.mode_armed_description_g3);
            }
        } else {
            // Custom modes on those two station types, and on any location that is not a base
            // station, get the generic custom text. Other stations parse the number after "mode":
            // "mode3" gives 3 and the custom text, while 0 and 1 leave the subtitle empty.
            if(!(location instanceof BaseStation) || ((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloq || ((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloqs) {
                subtitle = getString(com.lansalor.commonresources.R.string.mode_custom_description);
            }else {
                int iModeID = Integer.parseInt(mItem.getModeId().replace("mode", ""));
                switch (iModeID) {
                    case 0:
                    case 1: // disarm and armed handled above
                        break;
                    default:
                        subtitle = getString(com.lansalor.commonresources.R.string.mode_custom_description);
                        break;
                }
            }
        }
        itemModeTitle = new EntryItem(title, subtitle);
        itemModeTitle.setDrawableId(R.drawable.schedule_circle);
        items.add(itemModeTitle);

        // The checkbox row has no text of its own; its inflated view is filled and wired by the
        // adapter on first draw.
        itemChecks = new EntryItem("", "");
        itemChecks.setCustomView(View.inflate(getContext(), R.layout.list_item_entry_day_of_week_checkboxes, null));
        items.add(itemChecks);

        // The row subtitles show the times formatted by the item, with different flags for start
        // and stop; getView refreshes them from mItem on every draw.
        itemStartTime = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.base_station_schedule_label_start_time), mItem.getStartTimeHours(false));
        itemStartTime.setCustomLayoutResource(R.layout.list_item_entry_right_justified);
        itemStartTime.setCustomLayout(true);
        items.add(itemStartTime);
        itemStopTime = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.base_station_schedule_label_stop_time), mItem.getStopTimeHours(true));
        itemStopTime.setCustomLayoutResource(R.layout.list_item_entry_right_justified);
        itemStopTime.setCustomLayout(true);
        items.add(itemStopTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        adapter = new ModeSettingsEntryAdapter(getActivity(), items);

        ListView list = (ListView) view.findViewById(R.id.listview_settings_schedule_mode);
        list.setAdapter(adapter);
        // Position 0 opens the mode chooser. A row whose adapter id is 1 opens nothing, and any
        // other row opens a time picker, chosen by comparing the row title with the start-time
        // label.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                if (id == 1) {
                    return;
                }
                if (position == 0) {
                    showSelectAlert();
                } else {

                    boolean isStartTime = ((EntryItem) adapter.getItem(position)).getTitle().equals(getResourceString(com.lansalor.commonresources.R.string.base_station_schedule_label_start_time));
                    showTimePickerDialog(isStartTime,
                            isStartTime?mItem.getStartDayIndex():mItem.getStopDayIndex());
                }
            }
        });
        // The layout's delete button is hidden.
        Button deleteButton = (Button) view.findViewById(R.id.btn_settings_schedule_delete_mode);
        if(deleteButton!=null)
            deleteButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);
        toolbar.setTitle(location.getName());
        // Saving goes through handleSaveAction; the back arrow leaves without writing anything.
        toolbar.showActionButton(getSaveString(), () -> handleSaveAction());
        toolbar.setBackClickListener(() -> onBackPressed());
    }

    private void handleSaveAction() {
        // If nothing was touched, Save does not even close the screen.
        if (!modifiedFlag) {
            return;
        }

        // Save only writes checked days and delete only touches unchecked ones, so the two never
        // act on the same day. While adding no days were recorded on opening, so the delete step
        // is skipped.
        SaveForCheckBoxes();
        if (bIsAdding == false) {
            DeleteForCheckBoxes();
        }
        scheduleInstance.setModified(true);
        // return the result to the calling fragment
        Bundle persons = new Bundle();
        // The whole Schedule goes back to the caller, marked modified, under the request key that
        // the parent listens on.
        persons.putSerializable(SCHEDULE_BUNDLE_KEY, scheduleInstance);
        getParentFragmentManager().setFragmentResult(SCHEDULE_FRAGMENT_RESULT_REQUEST_KEY, persons);
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whenever a fragment manager exists, even when nothing was popped; returns
        // false only when there is no manager or a Throwable is caught.
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {

                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    return true;
                }

                return true;
            }
        } catch (Throwable e) {
            ArloLog.e(TAG_LOG, "Throwable caught in ModeViewFragment onBackPressed: ", e);
        }
        return false;

    }

    /**
     * Adds per-row handling on top of EntryAdapter: it wires the day checkboxes once, keeps the
     * time subtitles in sync with mItem, and sizes and colours the mode icon.
     */
    private class ModeSettingsEntryAdapter extends EntryAdapter {
        public ModeSettingsEntryAdapter(Context context, ArrayList<Item> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // A recycled view is reused as is; the base adapter only builds a view when none is
            // given.
            if (v == null)
                v = super.getView(position, convertView, parent);

            EntryItem item = (EntryItem) items.get(position);
            if(item == itemChecks) {
                View checkBoxesCustom = itemChecks.getCustomView();
                // The checkbox setup runs only when a fresh view was built, so listeners and tags
                // are not re-applied to a recycled row.
                if (checkBoxesCustom != null && convertView == null) {
                    // Labels start at Monday (0), or at Sunday (6) when the locale's week starts
                    // on Sunday. With Sunday first, box 0 gets tag 6, box 1 gets tag 0, and so on
                    // up to box 6 with tag 5.
                    int dayIndex = 0; // monday
                    if (initialDay == 1)
                        dayIndex = 6; // sunday starts
                    for (int i = 0; i < 7; ++i) {
                        int iCurrentCheckBox;
                        int iCurrentCheckBoxText;
                        ArloLog.i(TAG_LOG, "Package Name : " + getActivity().getPackageName(), true);
                        // The ids are looked up by name, "checkbox_0" to "checkbox_6". If the
                        // resource lookup returns 0, the field of the same name is read from R.id
                        // by reflection, and a failure there is only logged.
                        iCurrentCheckBox = getResources().getIdentifier("checkbox_" + (i), "id", getActivity().getPackageName());
                        ArloLog.i(TAG_LOG, "iCurrentCheckBox : " + iCurrentCheckBox, true);
                        if (iCurrentCheckBox == 0) {
                            ArloLog.w(TAG_LOG, "iCurrentCheckBox Error -- no id found for: " + "checkbox_" + (i));
                            try {
                                iCurrentCheckBox = R.id.class.getField("checkbox_" + (i)).getInt(null);
                            } catch (Throwable e) {
                                ArloLog.e(TAG_LOG, "R.id.class.getField -- no id found for: " + "checkbox_" + (i), e);
                            }
                        }

                        //label
                        iCurrentCheckBoxText = getResources().getIdentifier("checkbox_label_" + (i), "id", getActivity().getPackageName());
                        ArloLog.i(TAG_LOG, "iCurrentCheckBoxText : " + iCurrentCheckBoxText, true);
                        if (iCurrentCheckBoxText == 0) {
                            ArloLog.w(TAG_LOG, "iCurrentCheckBoxText Error -- no id found for: " + "checkbox_label_" + (i));
                            try {
                                iCurrentCheckBoxText = R.id.class.getField("checkbox_label_" + (i)).getInt(null);
                            } catch (Throwable e) {
                                ArloLog.e(TAG_LOG, "R.id.class.getField -- no id found for: " + "checkbox_label_" + (i), e);
                            }
                        }
                        // Each label view is found in the same custom row view as its checkbox and
                        // gets the short name of the day held in dayIndex.
                        ArloTextView arloTxtCheck = (ArloTextView) checkBoxesCustom.findViewById(iCurrentCheckBoxText);

                        checkBoxes[i] = SetCustomCheck(iCurrentCheckBox, checkBoxesCustom);

                        // label
                        switch (dayIndex) {
                            case 0:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_mon));
                                break;
                            case 1:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_tue));
                                break;
                            case 2:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_wed));
                                break;
                            case 3:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_thu));
                                break;
                            case 4:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_fri));
                                break;
                            case 5:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_sat));
                                break;
                            case 6:
                                arloTxtCheck.setText(getString(com.lansalor.commonresources.R.string.mode_schedule_dow_sun));
                                break;
                        }
                        // The tag carries the day index that the save, delete and lookup methods
                        // later compare against.
                        checkBoxes[i].setTag(dayIndex);
                        dayIndex++;
                        if (dayIndex > 6)
                            dayIndex = 0;
                    }
                    // set initial checked state
                    if (bSetInitialChecks == false && bIsAdding == false) {
                        bSetInitialChecks = true;
                        // check the day of the current item
                        SetInitialCheckFromIndex(mItem, true);
                        for (int theDay = 0; theDay < 7; theDay++) {
                            ScheduleItem sDay = findEqualScheduleItem(theDay, mItem);
                            // if "equal" already there - set the day
                            if (sDay != null) {
                                SetInitialCheckFromIndex(sDay, true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if(item == itemStartTime || item == itemStopTime) {
                TextView subtitleView = ((TextView) v.findViewById(R.id.list_item_entry_summary));
                subtitleView.setTextColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                if (item == itemStopTime) {
                    subtitleView.setText(mItem.getStopTimeHours(true));
                }else{
                    subtitleView.setText(mItem.getStartTimeHours(false));
                }
            } else if(item == itemModeTitle) {
                ImageView imgViewTitle = ((ImageView) v.findViewById(R.id.list_item_entry_icon));
                ((TextView) v.findViewById(R.id.list_item_entry_summary)).setText(itemModeTitle.getSubtitle());
                ((TextView) v.findViewById(R.id.list_item_entry_title)).setText(itemModeTitle.getTitle());

                // The same 30dp value sets the icon width, the icon height and the icon's left
                // margin; for example, on a screen with density 2.0 it becomes 60px.
                int dpValue = 30; // margin in dips
                if (imgViewTitle != null) {
                    ViewGroup.LayoutParams layoutParams = imgViewTitle.getLayoutParams();
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());  // margin in pixels
                    layoutParams.width = margin;
                    layoutParams.height = margin;
                    if (layoutParams instanceof RelativeLayout.LayoutParams)
                    {
                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) layoutParams;
                        relParams.setMargins(margin, relParams.topMargin, relParams.rightMargin, relParams.bottomMargin);
                    } else if (layoutParams instanceof LinearLayout.LayoutParams)
                    {
                        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) layoutParams;
                        linParams.setMargins(margin, linParams.topMargin, linParams.rightMargin, linParams.bottomMargin);
                    }
                    imgViewTitle.setLayoutParams(layoutParams);
                    // The icon drawable is cast to GradientDrawable and tinted by mode:
                    // transparent for disarmed, the armed colour for armed, and for custom modes a
                    // colour picked by the number after "mode", with 7 and above sharing the last
                    // colour.
                    GradientDrawable gradientDrawable = (GradientDrawable) imgViewTitle.getDrawable();
                    if (gradientDrawable != null) {
                        if(location.getMode(mItem.getModeId()).getModeType() == BaseMode.ModeType.DISARMED) {
                            gradientDrawable.setColor(getResources().getColor(R.color.arlo_transparent));
                        }
                        else if(location.getMode(mItem.getModeId()).getModeType() == BaseMode.ModeType.ARMED) {
                            gradientDrawable.setColor(getResources().getColor(R.color.shedule_armed));
                        }
                        else {
                            int iModeID = Integer.parseInt(mItem.getModeId().replace("mode", ""));
                            switch (iModeID) {
                                case 0:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_armed));
                                    break;
                                case 1:
                                    gradientDrawable.setColor(getResources().getColor(R.color.arlo_transparent));
                                    break;
                                case 2:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_mode_1));
                                    break;
                                case 3:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_mode_2));
                                    break;
                                case 4:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_mode_3));
                                    break;
                                case 5:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_mode_4));
                                    break;
                                case 6:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_mode_5));
                                    break;
                                default:
                                    gradientDrawable.setColor(getResources().getColor(R.color.shedule_mode_6));
                                    break;
                            }
                        }
                    }
                }
            }
            return v;
        }
    }
    /**
     * The positive button's click listener is replaced once the dialog is shown. Because of this,
     * a rejected time leaves the dialog open instead of closing it.
     */
    private void showTimePickerDialog(final boolean isStart, int initialDayIndex){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TimePicker picker = new TimePicker(getContext());
        picker.setIs24HourView(Schedule.Is24HourFormat());
        int currentHour, currentMinute;
        if (isStart){
            currentHour = mItem.getStartHour();
            currentMinute = mItem.getStartMinute();
        }else{
            currentHour = mItem.getStopHour();
            currentMinute = mItem.getStopMinute();
        }
        picker.setCurrentHour(currentHour);
        picker.setCurrentMinute(currentMinute);
        builder.setView(picker)
            .setNegativeButton(getResourceString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .setPositiveButton(getResourceString(android.R.string.ok), null);


        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button button = (alertDialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // clearFocus makes the picker commit any value typed into its text
                            // field before it is read; on API 26 and later, input that does not
                            // validate is ignored.
                            picker.clearFocus();
                            if (Build.VERSION.SDK_INT >= 26) {
                                if (!picker.validateInput()) {
                                    return;
                                }
                            }
                            int hour = picker.getCurrentHour();
                            int minute = picker.getCurrentMinute();
                            int timeMinutes = hour * 60 + minute;
                            // Times are compared as minutes since midnight. A stop of 00:00 counts
                            // as 1440, so with that stop a start of 23:30 (1410) is accepted and a
                            // start of 24:00 is not possible.
                            if (isStart){//for start time
                                int stopTimeMinutes = mItem.getStopHour() * 60 + mItem.getStopMinute();
                                // A stop of 00:00 is midnight at the end of the day.
                                if (stopTimeMinutes == 0) {
                                    stopTimeMinutes = 24 * 60;
                                }
                                if (timeMinutes >= stopTimeMinutes) {
                                    Toast.makeText(getContext(), getString(com.lansalor.commonresources.R.string.mode_schedule_error_start_time_later_than_stop_time),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The new start keeps the item's own day, indexDay, and only
                                    // the hour and minute change.
                                    mItem.setStartTime(Schedule.getTimeInSeconds(indexDay, hour, minute));
                                    EntryItem startTime = (EntryItem)items.get(START_TIME_POSITION);
                                    startTime.setSubtitle(mItem.getStartTimeHours(false));
                                }
                            }else {
                                int startTimeMinutes = mItem.getStartHour() * 60 + mItem.getStartMinute();
                                // A stop is rejected when the item's start lies on a later day
                                // than indexDay, or on the same day at or after the chosen time.
                                // For example, with a start of 08:00 (480), a stop of 08:00 is
                                // rejected and a stop of 08:01 (481) is accepted.
                                if (indexDay < mItem.getStartDayIndex()
                                    || (indexDay == mItem.getStartDayIndex() && timeMinutes <= startTimeMinutes)){
                                    Toast.makeText(getContext(), getString(com.lansalor.commonresources.R.string.mode_schedule_error_stop_time_earlier_than_start_time),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    int timeInSeconds = Schedule.getTimeInSeconds(indexDay, hour, minute);
                                    mItem.setStopTime(timeInSeconds);
                                    EntryItem stopTime = (EntryItem)items.get(STOP_TIME_POSITION);
                                    stopTime.setSubtitle(mItem.getStopTimeHours(true));
                                }
                            }
                            // The change is only marked, and the dialog only closed, after a time
                            // was accepted.
                            modifiedFlag = true;
                            adapter.notifyDataSetChanged();
                            alertDialog.dismiss();
                        }
                    });

                }
            });
        alertDialog.show();
    }

    private void showSelectAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Disarmed modes are left out of the choices. If the current mode is disarmed or missing,
        // indexOf returns -1 and nothing is preselected.
        final ArrayList<BaseMode> modes = new ArrayList<BaseMode>();
        BaseMode currentMode = null;
        for (BaseMode mode : location.getModes().values()) {
            if (mode.getModeType() == BaseMode.ModeType.DISARMED) {
                continue;
            } else {
                modes.add(mode);
                if (mode.getModeId().equalsIgnoreCase(mItem.getModeId())) {
                    currentMode = mode;
                }
            }
        }
        ArrayAdapter<BaseMode> modeAdapter =
                new ArrayAdapter<BaseMode>(getContext(), android.R.layout.select_dialog_singlechoice, modes);

        // preselect the current mode
        builder.setSingleChoiceItems(modeAdapter, modes.indexOf(currentMode), null);

        builder.setTitle(getResourceString(com.lansalor.commonresources.R.string.navigation_label_mode))
                .setNegativeButton(getResourceString(android.R.string.cancel), null)
                .setPositiveButton(getResourceString(android.R.string.ok), (dialogInterface, i) -> {
                    int checkedPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                    // The positive button closes the dialog even when nothing is selected; in that
                    // case the item is left unchanged.
                    if (checkedPosition < 0) {
                        return;
                    }
                    BaseMode selectedMode = modes.get(checkedPosition);
                    // change mode
                    mItem.setModeInfo(selectedMode.getModeId(), selectedMode.getModeName());
                    modifiedFlag = true;

                    String modeDescription = "";
                    // The subtitle is chosen by comparing ids with the location's disarmed and
                    // armed modes, and the text depends on the station type in the same way as in
                    // onCreate.
                    if (location.getDisarmedMode() != null && selectedMode.getModeId().equalsIgnoreCase(location.getDisarmedMode().getModeId())) {

                        if(location instanceof BaseStation && (((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloq || ((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloqs)) {
                            modeDescription = getString(com.lansalor.commonresources.R.string.mode_disarmed_description);
                        }else {
                            modeDescription = getString(com.lansalor.commonresources.R.string.mode_disarmed_description_g3);
                        }
                    } else if (location.getArmedMode() != null && selectedMode.getModeId().equalsIgnoreCase(location.getArmedMode().getModeId())) {
                        if(location instanceof BaseStation && (((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloq || ((BaseStation) location).getDeviceType() == DEVICE_TYPE.arloqs)) {
                            modeDescription = getString(com.lansalor.commonresources.R.string.mode_armed_description);
                        }else {
                            modeDescription = getString(com.lansalor.commonresources.R.string.mode_armed_description_g3);
                        }
                    } else {
                        modeDescription = getString(com.lansalor.commonresources.R.string.mode_custom_description);
                    }
                    itemModeTitle.setSubtitle(modeDescription);
                    itemModeTitle.setTitle(selectedMode.getModeName());
                    adapter.notifyDataSetChanged();
                    dialogInterface.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        VuezoneModel.setArloTheme(dialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
    }

    /**
     * Reads the checked state before setSchedule and applies it again afterwards, then attaches
     * the shared listener that sets modifiedFlag.
     */
    public ArloCheckBox SetCustomCheck(int iID, View vCheck) {
        ArloCheckBox arloCheckBox = (ArloCheckBox) vCheck.findViewById(iID);
        boolean bChecked = arloCheckBox.isChecked();
        arloCheckBox.setSchedule(true);
        arloCheckBox.setOnClickListener(CheckClickListener);
        arloCheckBox.setChecked(bChecked);
        return arloCheckBox;
    }

    /**
     * Matches on start and stop hour and minute plus mode id, not on the day of the given item, so
     * the same entry can be found on any day iDay. The result is null when no item matches.
     */
    private ScheduleItem findEqualScheduleItem(int iDay, ScheduleItem item) {
        ScheduleItem sRtn = scheduleInstance.findScheduleItem(iDay, item.getStartHour(), item.getStartMinute(),
                item.getStopHour(), item.getStopMinute(), item.getModeId());

        return sRtn;
    }

    /**
     * Looks for the box whose tag equals the item's start day. bCheck only sets the box's state,
     * while the initial-check record is always set to true. If no tag matches, nothing happens.
     */
    public void SetInitialCheckFromIndex(ScheduleItem iItem, boolean bCheck) {
        int iIndex = iItem.getStartDayIndex();
        for (int i = 0; i < 7; ++i) {
            if ((int) checkBoxes[i].getTag() == iIndex) {
                checkBoxes[i].setChecked(bCheck);
                bInitialCheck[i] = true;
                mIntialItemDay[i] = iItem;
                break;
            }
        }
    }

    /**
     * Takes the position of the box on screen, not a day index; a position outside 0 to 6 throws.
     */
    public boolean GetCheckFromIndex(int iIndex) {
        return checkBoxes[iIndex].isChecked();
    }

    /**
     * Takes a day index (0 Monday to 6 Sunday) and finds the box by its tag; returns false when no
     * box has that tag.
     */
    public boolean GetCheckFromDayOfWeekIndex(int iIndex) {
        boolean bReturn = false;
        // MONDAY (0) - SUNDAY (6) [dat int is saved with checkbox
        for (int i = 0; i < 7; ++i) {
            if ((int) checkBoxes[i].getTag() == iIndex) {
                bReturn = checkBoxes[i].isChecked();
            }
        }

        return bReturn;
    }

    // when the end time comes before the start time, a wrap of the time needs to occur
    void SetStopTimeFromHourMinuteDay(ScheduleItem itemDay, int iDay, int iHour, int iMinute) {
        // A stop of 00:00 that would not come after the start is moved to 23:59 plus 60 seconds,
        // which is the midnight that ends iDay; any other stop is used unchanged.
        int newStopTime = Schedule.getTimeInSeconds(iDay, iHour, iMinute);
        if (iHour == 0 && iMinute == 0 && itemDay.getStartTime() >= newStopTime) { //23:59
            itemDay.setStopTime(Schedule.getTimeInSeconds(iDay, 23, 59) + 60);
        } else {
            itemDay.setStopTime(newStopTime);
        }
    }

    void SaveForCheckBoxes() {
        try {
            // Loops over boxes in screen order, but each new item is built for the day stored in
            // the box's tag.
            for (int theDay = 0; theDay < 7; theDay++) {
                if (!GetCheckFromIndex(theDay)) {
                    continue;
                }
                Integer iDayIndex = (Integer) checkBoxes[theDay].getTag();

                ScheduleItem itemNew = new ScheduleItem(iDayIndex, mItem.getStartHour(), mItem.getStartMinute(),
                        mItem.getStopHour(), mItem.getStopMinute(), mItem.getModeId());

                // get back the old version that matches current day (may have same start)
                ScheduleItem itemDay = null;
                // While editing, the original values are used to find this day's existing copy of
                // the entry, so changed times or mode still replace the old entry instead of being
                // added beside it.
                if (originalItem != null) {
                    itemDay = findEqualScheduleItem(iDayIndex, originalItem);
                }
                // schedule updated or added; matching item found?
                if (bIsAdding || itemDay == null) {
                    scheduleInstance.addScheduleItem(iDayIndex, itemNew);
                } else {
                    // found item for particular day
                    // The current item is being modified
                    scheduleInstance.updateScheduleItem(iDayIndex, itemDay.getStartTime(), itemNew);
                }
            }
        } catch (Throwable t) {
            ArloLog.e(TAG_LOG, "Failed saving updated schedule", t);
        }
    }

    void DeleteForCheckBoxes() {
        try {
            for (int theDay = 0; theDay < 7; theDay++) {
                Integer iDayIndex = (Integer) checkBoxes[theDay].getTag();

                // was checked at start and now unchecked - delete
                if (bInitialCheck[theDay] && !GetCheckFromIndex(theDay)) {
                    scheduleInstance.deleteScheduleItemNew(iDayIndex, mIntialItemDay[theDay].getStartTime());
                    scheduleInstance.setModified(true);
                }
            }
        } catch (Throwable t) {
            if (t.getMessage() != null) {
                ArloLog.d(TAG_LOG, t.getMessage(), true);
            }
        }
    }

    // check if two items intersect each other
    public boolean CheckHourMinIntersect(ScheduleItem existingItem, ScheduleItem newItem) {
        boolean bReturn = false;
        int iExistingStopHours = existingItem.getStopHour();
        if (iExistingStopHours == 0) {
            iExistingStopHours = 24;
        }
        int iNewStopHours = newItem.getStopHour();
        if (iNewStopHours == 0) {
            iNewStopHours = 24;
        }

        // get the hours; does the existing item overlap the new one?
        if (((existingItem.getStartHour() >= newItem.getStartHour()) && // startHour is later in existing schedule
                ((existingItem.getStartHour() != newItem.getStartHour()) || // but startHour is not same
                        (existingItem.getStartMinute() >= newItem.getStartMinute()))) ||   // or startMin is bigger
                ((iExistingStopHours >= newItem.getStartHour()) && // stopHour is later
                        ((iExistingStopHours != newItem.getStartHour()) || // but its not same
                                (existingItem.getStopMinute() >= newItem.getStartMinute())))) {
            // Does the new item overlap the existing one?
            if (((newItem.getStartHour() >= existingItem.getStartHour()) && // startHour is later in new item
                    ((newItem.getStartHour() != existingItem.getStartHour()) ||
                            (newItem.getStartMinute() >= existingItem.getStartMinute()))) ||
                    ((iNewStopHours >= existingItem.getStartHour()) && // stopHour is later
                            ((iNewStopHours != existingItem.getStartHour()) || // but its not same
                                    (newItem.getStopMinute() >= existingItem.getStartMinute())))) {
                bReturn = true;
            }
        }
        return bReturn;
    }

}
