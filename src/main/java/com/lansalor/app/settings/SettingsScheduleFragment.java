/*
 * Shows a location's weekly schedule as seven day columns beside an hour ruler, and opens
 * SettingsScheduleModeFragment to add or edit a slot. The location comes from the arguments as
 * either a base station or an automation location. A fragment result under "ScheduleInstance" can
 * replace the held schedule; otherwise the location's legacy schedule is used. onCreateView first
 * uploads the schedule if it is marked modified, then binds every column, and onResume binds them
 * again. The fragment fields location, scheduleInstance, listView, dayIndexes and indexDay are
 * shared by the fragment and its per-column listener.
 */
package com.lansalor.app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.ArloSchedule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.schedule.ScheduleListView;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.devices.schedule.ScheduleItem;
import com.lansalor.devices.schedule.ScheduleItemSelectedListener;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class SettingsScheduleFragment extends CommonFlowBaseFragment {
    public static final String TAG = SettingsScheduleFragment.class.getCanonicalName();
    private BaseLocation location;
    /**
     * Stays null until a fragment result arrives or onCreateView/onResume fall back to the
     * location's legacy schedule, so a delivered result always takes precedence.
     */
    private Schedule scheduleInstance;
    /**
     * Maps a column position 0..6 to the day value Schedule uses, so a column or today's position
     * must go through this array before reaching Schedule or the next fragment.
     */
    int[] dayIndexes;

    public SettingsScheduleFragment() {
        super(R.layout.settings_schedule);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result replaces the held schedule with the serialized object under "schedule"; if it
        // is marked modified, setScheduleIfNeeded uploads it when the view is next created.
        getParentFragmentManager().setFragmentResultListener("ScheduleInstance", this, (requestKey, result) -> scheduleInstance = (Schedule) result.getSerializable("schedule"));
        activity = getActivity();
        String[] days = Schedule.getWeekdayNamesArray();
        for (String day : days) listDays.add(day);
        // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so this yields a position 0..6
        // with Sunday at 0.
        indexDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // When weeks start on Monday, positions shift so Monday is 0 and Sunday wraps to 6; e.g.
        // Wednesday gives 4 - 1 = 3, then 3 - 1 = 2.
        if (Schedule.getStartDay() == Calendar.MONDAY) {
            if (indexDay == 0) indexDay = 6;
            else indexDay -= 1;
        }

        dayIndexes = Schedule.getDayIndexesArray();
    }

    /**
     * Prefers the base station argument over the automation one. Missing arguments also raise a
     * NullPointerException from getArguments(), which onCreateView catches the same way as an
     * unresolved location.
     */
    private void initLocation() throws NullPointerException {
        if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
            location = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
        } else if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
            location = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
        }

        if (location == null) {
            throw new NullPointerException("Automation location is null.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        AppSingleton.getInstance().sendViewGA("Mode_Automation");
        try {
            initLocation();
        } catch (NullPointerException e) {
            ArloLog.e(TAG_LOG, "Data Model Corrupt, missing Location", e);
            // The app is restarted and the bare view returned without binding any column.
            VuezoneModel.restartApp(null);
            return view;
        }

        if (scheduleInstance == null)
            scheduleInstance = location.getLegacySchedule();

        // Runs before the columns are bound; the upload is asynchronous, so the columns show the
        // local copy whether or not it succeeds.
        setScheduleIfNeeded();

        final int SCHEDULE_HOUR_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.schedule_timeline_hour_height);
        final int SCHEDULE_HOUR_MARGIN = getResources().getDimensionPixelOffset(R.dimen.schedule_item_hour_height);
        final int SCHEDULE_HEADER_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.schedule_header_height);
        // The listener gets the column position x, not a day value; it maps x through dayIndexes
        // itself.
        for (int x = 0; x < 7; x++) {
            listView[x] = (ScheduleListView) view.findViewById(getListIdFromIndex(x));
            listView[x].setItemSelectedListener(new DayScheduleItemSelectedListener(location.getModes(), x));
            listView[x].setModes(location.getModes());
            listView[x].setSchedule(scheduleInstance);
            listView[x].setBackgroundResource(R.drawable.shape_schedule_rectangle);
            listView[x].setHourBlockHeight(SCHEDULE_HOUR_MARGIN);
            listView[x].setHeaderHeight(SCHEDULE_HEADER_HEIGHT);
            final int index = x;
            // The runnable reads scheduleInstance when it runs, 100 ms later, not when it is
            // posted.
            listView[x].postDelayed(new Runnable() {
                @Override
                public void run() {
                    int day = dayIndexes[index];
                    listView[index].setScheduleList(scheduleInstance.getScheduleForDayNew(day), day,
                            scheduleInstance.getActiveScheduleItemIndex());
                }
            }, 100);
        }

        LinearLayout linLayoutHours = (LinearLayout) view.findViewById(R.id.settings_schedule_lin_layout_hours);
        // Top padding is the header height minus half a label height, which centres the first
        // label on the header's bottom edge; e.g. header 40 px and label 20 px give padding 30, so
        // the label spans 30..50 and is centred at 40.
        linLayoutHours.setPadding(0, SCHEDULE_HEADER_HEIGHT - SCHEDULE_HOUR_HEIGHT / 2, 0, 0);
        // add 24 hours
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SCHEDULE_HOUR_HEIGHT);
        // Each label plus its bottom margin equals one hour block, so labels repeat every block;
        // e.g. block 60 px and label 20 px give a margin of 40.
        lp.bottomMargin = SCHEDULE_HOUR_MARGIN - SCHEDULE_HOUR_HEIGHT;
        for (int x = 0; x < 24; x++) {
            linLayoutHours.addView(createHourView(x), lp);
        }
        // A 25th label for 0 (midnight) closes the end of the day; it has no margin because
        // nothing follows it.
        linLayoutHours.addView(createHourView(0), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SCHEDULE_HOUR_HEIGHT));

        return view;
    }

    /**
     * In 24-hour format, 7 gives "07:00". In 12-hour format, AM/PM is chosen before hour24 is
     * rewritten: 0 gives "12 AM", 12 gives "12 PM" and 13 gives "1 PM".
     */
    private View createHourView(int hour24) {
        ArloTextView tv = new ArloTextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setIncludeFontPadding(false);
        if (Schedule.Is24HourFormat()) tv.setText(String.format("%02d", hour24) + ":00");
        else {
            String apm = (hour24 < 12 ? "AM" : "PM");
            if (hour24 == 0) hour24 = 12;
            else if (hour24 > 12) hour24 = hour24 - 12;
            tv.setText(hour24 + " " + apm);
        }
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return tv;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all seven columns right away, so a schedule replaced while the fragment was
        // paused is shown on return.
        if (scheduleInstance == null)
            scheduleInstance = location.getLegacySchedule();
        for (int x = 0; x < 7; x++) {
            listView[x].setModes(location.getModes());
            listView[x].setSchedule(scheduleInstance);
            int day = dayIndexes[x];
            listView[x].setScheduleList(scheduleInstance.getScheduleForDayNew(day), day,
                    scheduleInstance.getActiveScheduleItemIndex());
        }
    }

    /**
     * Does nothing unless the schedule is flagged modified. Automation locations post it over HTTP
     * to the location's schedules path; base stations send it through the firmware API. Either
     * path hides the progress dialog, and only success clears the flag, so a failed upload stays
     * modified and is sent again the next time the view is created.
     */
    void setScheduleIfNeeded() {
        if (scheduleInstance.isModified()) {

            if(location.hasAutomation())
            {
                // Add automation schedule
                ArloSchedule arloSchedule = ((ArloLocation)location).getSchedule();
                // The legacy schedule is attached to the automation schedule object, which is sent
                // as the request body.
                arloSchedule.setLegacySchedule(scheduleInstance);
                getProgressDialogManager().showProgress(com.lansalor.commonresources.R.string.status_updating_schedule);

                HttpApi.getInstance().addArloAutomationSchedule((success, status, error) -> {
                    getProgressDialogManager().hideProgress();

                    if (success) {
                        // Clearing the flag on success stops the next onCreateView from sending
                        // the same edit again.
                        scheduleInstance.setModified(false);
                    } else {

                        // A null error falls back to the generic try-again text.
                        VuezoneModel.reportUIError(null, error != null ? error : getString(R.string.error_try_again));

                    }
                }, "locations/" + ((ArloLocation)location).getLocationInfo().getLocationId() + "/schedules", arloSchedule);
            }
            else {
                getProgressDialogManager().showProgress(com.lansalor.commonresources.R.string.status_updating_schedule);

                DeviceFirmwareApiUtils.getFirmwareApi((BaseStation)location).setSchedule(scheduleInstance,
                        new DeviceMessageCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                getProgressDialogManager().hideProgress();
                                scheduleInstance.setModified(false);
                            }

                            @Override
                            public void onError(final DeviceMessengerException e) {
                                getProgressDialogManager().hideProgress();
                                // getActivity() is null once the fragment is detached, and then no
                                // toast is shown; a null exception message becomes an empty string
                                // in the text.
                                Activity hostActivity = getActivity();
                                if (hostActivity != null)
                                    hostActivity.runOnUiThread(() -> Toast.makeText(activity, AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.error_updating_schedule, e.getMessage() != null ? e.getMessage() : ""), Toast.LENGTH_SHORT).show());
                            }
                        });
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainScreenActivity or this cast throws.
        this.activity = (MainScreenActivity) activity;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.showActionButton(getString(R.string.activity_add), () -> {
            handleAddAction();
        });
    }

    /**
     * Opens the mode screen in adding mode for today's day value. The location key mirrors
     * initLocation so the next fragment can resolve the same location.
     */
    private void handleAddAction() {
        Bundle args = new Bundle();
        args.putBoolean("com.lansalor.app.SCHEDULE_IS_ADDING_MODE", true);
        args.putInt("com.lansalor.app.SCHEDULE_INDEX_DAY", dayIndexes[indexDay]);
        args.putSerializable("schedule", scheduleInstance);

        if (location instanceof BaseStation)
            args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
        else
            args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)location).getLocationInfo().getLocationId());

        startNextFragment(new SupportFragmentKlassBundle(args, SettingsScheduleModeFragment.class ));
    }

    /**
     * Today's day in Schedule's numbering, not the column position.
     */
    public int getCurrentDayIndex() {
        return dayIndexes[indexDay];
    }

    /**
     * Returns true whenever a fragment manager exists, even with an empty back stack; false only
     * when there is none or something throws.
     */
    @Override
    public boolean onBackPressed() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                return true;
            }
        } catch (Throwable t) {
            ArloLog.e(TAG_LOG, "Throwable caught in ModeViewFragment onBackPressed: ", t);
        }
        return false;
    }


    Activity activity;

    /**
     * One column per day position, filled in onCreateView from getListIdFromIndex.
     */
    private ScheduleListView listView[] = new ScheduleListView[7];
    private ArrayList<String> listDays = new ArrayList<String>();
    /**
     * Today's column position 0..6, set in onCreate.
     */
    private int indexDay;

    /**
     * One instance per column; mapModes is the mode map taken at bind time.
     */
    public class DayScheduleItemSelectedListener implements ScheduleItemSelectedListener {
        Map<String, BaseMode> mapModes;
        int dayIndex;

        public DayScheduleItemSelectedListener(Map<String, BaseMode> mapModes, int dayIndex) {
            this.mapModes = mapModes;
            this.dayIndex = dayIndex;
        }

        /**
         * An empty slot (null item) opens adding mode for today's day, not the tapped column. An
         * item whose mode exists and is not DISARMED opens editing with its start time and the
         * tapped column's day. An unknown or disarmed mode falls back to adding mode for today.
         */
        public void onScheduleItemSelected(final ScheduleItem scheduleItem) {
            if (scheduleItem == null) {
                Bundle args = new Bundle();
                args.putBoolean("com.lansalor.app.SCHEDULE_IS_ADDING_MODE", true);
                args.putInt("com.lansalor.app.SCHEDULE_INDEX_DAY", dayIndexes[indexDay]);
                args.putSerializable("schedule", scheduleInstance);
                if (location instanceof BaseStation)
                    args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
                else
                    args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)location).getLocationInfo().getLocationId());
                startNextFragment(new SupportFragmentKlassBundle(args, SettingsScheduleModeFragment.class ));
            } else if (mapModes.get(scheduleItem.getModeId()) != null && mapModes.get(scheduleItem.getModeId()).getModeType() != BaseMode.ModeType.DISARMED) {
                Bundle args = new Bundle();
                args.putInt("com.lansalor.app.SCHEDULE_ITEM_START_TIME", scheduleItem.getStartTime());
                args.putInt("com.lansalor.app.SCHEDULE_INDEX_DAY", dayIndexes[dayIndex]);
                args.putSerializable("schedule", scheduleInstance);
                if (location instanceof BaseStation)
                    args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
                else
                    args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)location).getLocationInfo().getLocationId());
                startNextFragment(new SupportFragmentKlassBundle(args, SettingsScheduleModeFragment.class ));
            } else {
                Bundle args = new Bundle();
                args.putBoolean("com.lansalor.app.SCHEDULE_IS_ADDING_MODE", true);
                args.putInt("com.lansalor.app.SCHEDULE_INDEX_DAY", dayIndexes[indexDay]);
                args.putSerializable("schedule", scheduleInstance);
                if (location instanceof BaseStation)
                    args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
                else args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)location).getLocationInfo().getLocationId());
                startNextFragment(new SupportFragmentKlassBundle(args, SettingsScheduleModeFragment.class ));
            }
        }
    }


    /**
     * Any index outside 1..6, including 0 and negatives, gets the first list's id.
     */
    public int getListIdFromIndex(int index) {
        switch (index) {
            default:
                return R.id.settings_schedule_listview;

            case 1:
                return R.id.settings_schedule_listview2;

            case 2:
                return R.id.settings_schedule_listview3;

            case 3:
                return R.id.settings_schedule_listview4;

            case 4:
                return R.id.settings_schedule_listview5;

            case 5:
                return R.id.settings_schedule_listview6;

            case 6:
                return R.id.settings_schedule_listview7;
        }
    }

}
