/*
 * Shows a camera's sensor history as up to three charts: line charts for temperature and humidity,
 * and a colored bar chart for air quality, over a period picked with a radio group. onCreate finds
 * the camera from the intent extra, reads the per-sensor scaling factors and sets the formatters
 * to the camera's time zone. onCreateView then either redraws the cached mSensorsData or asks the
 * firmware API for history; the callback parses it and calls displayData on the UI thread.
 * displayData orders the cards and calls displayChart for each type, which inflates a layout and
 * hands off to displayLineChart or displayBarChart; both read the interval from mSensorsData, so
 * it must be set first. The period field is shared state that every redraw reads.
 */
package com.lansalor.app.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.lansalor.app.R;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.locations.domain.GetCameraDisplayTemperatureUnitInteractor;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.lansalor.unit.TemperatureUnit;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class SensorTimelineFragment extends com.lansalor.app.settings.fragments.CommonFlowBaseFragment {
    public static final String TAG = SensorTimelineFragment.class.getName();
    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;

    private CameraInfo camera;
    /**
     * Per-sensor factors passed to SensorItem.getValue. Each starts at 10 and onCreate replaces it
     * only when the camera's sensor config has an entry for that type.
     */
    private int mTempScalingFactor = 10;
    private int mHumScalingFactor = 10;
    private int mAirScalingFactor = 10;
    /**
     * Both formatters get the camera's time zone in onCreate. dateFormatter and timeFormatter
     * build the date and time part of the selected-value text.
     */
    private SimpleDateFormat dateFormatter, dayFormatter;
    private java.text.DateFormat timeFormatter;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the periods and the day/hour axis spacing are derived
     * from it.
     */
    private final long MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;
    /**
     * Last parsed history. Keeping it lets a period change or a recreated view redraw without a
     * new request.
     */
    private SensorsData mSensorsData;
    /**
     * Chart window in ms, read by displayChart and both chart builders. The default of half a day
     * (43,200,000) matches the radio button checked in onCreateView. Values above one day switch
     * the x axis to day labels.
     */
    private long period = MILLISECONDS_IN_DAY / 2;
    private ProgressBar mProgressBar;
    /**
     * Air-quality thresholds, defaulting to 35 and 65. displayBarChart replaces them from the
     * camera's capabilities before use. They drive bar colors, the dashed limit lines and the
     * category shown in getSelectedValueText.
     */
    private int abnormal = 35;
    private int veryAbnormal = 65;
    /**
     * Selected-value labels, looked up again on every displayChart call and written by the chart
     * selection listeners.
     */
    private ArloTextView tvTemperature, tvHumidity, tvAirQuality;

    public SensorTimelineFragment() {
        super(R.layout.fragment_sensor_timeline);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the extra present but no matching device, the fragment leaves through onBack and
        // returns before the camera is used.
        if (getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_ID") != null) {
            camera = (CameraInfo) DeviceUtils.getInstance().getDeviceByUniqueId(getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_ID"), CameraInfo.class);
            if (camera == null) {
                onBack();
                return;
            }
        }

        // Only types present in the map override the defaults. For example, a map with no humidity
        // entry leaves mHumScalingFactor at 10.
        HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> sensorConfig = camera.getPropertiesData().getMapSensorConfigs();
        if(sensorConfig != null) {
            if (sensorConfig.get(SensorConfig.SENSOR_TYPE.temperature) != null)
                mTempScalingFactor = sensorConfig.get(SensorConfig.SENSOR_TYPE.temperature).getScalingFactor();
            if (sensorConfig.get(SensorConfig.SENSOR_TYPE.humidity) != null)
                mHumScalingFactor = sensorConfig.get(SensorConfig.SENSOR_TYPE.humidity).getScalingFactor();
            if (sensorConfig.get(SensorConfig.SENSOR_TYPE.airQuality) != null)
                mAirScalingFactor = sensorConfig.get(SensorConfig.SENSOR_TYPE.airQuality).getScalingFactor();
        }

        // All three formatters use the camera's actual time zone, so recorded times read in the
        // camera's local time. The time format uses the SHORT style.
        dateFormatter = new SimpleDateFormat("MM/dd/yy", LocaleUtils.getDefaultFormatLocale());
        dateFormatter.setTimeZone(camera.getActualTimeZone());
        dayFormatter = new SimpleDateFormat("E", LocaleUtils.getDefaultFormatLocale());
        dayFormatter.setTimeZone(camera.getActualTimeZone());
        timeFormatter = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
        timeFormatter.setTimeZone(camera.getActualTimeZone());

        // The educational dialog about editing sensor settings is offered only to users who may
        // edit the timeline, matching the toolbar edit action.
        if(camera.getPermissions().canEditSensorTimeline()) {
            showAirQualitySensorSettingEducational();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout given to the constructor.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        final RadioGroup rgroup = v.findViewById(R.id.radiogroup_sensor_timeline_fragment);

        // The initial check is made before the listener is attached, so it does not trigger a
        // redraw. It matches the default period of half a day.
        rgroup.check(R.id.radio_1_sensor_timeline_fragment);
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_1_sensor_timeline_fragment) {
                    // The buttons map to 12 hours, 1 day, 3 days and 7 days. A change redraws from
                    // the cached data and sends no new request.
                    period = MILLISECONDS_IN_DAY / 2;
                } else if (checkedId == R.id.radio_2_sensor_timeline_fragment) {
                    period = MILLISECONDS_IN_DAY;
                } else if (checkedId == R.id.radio_3_sensor_timeline_fragment) {
                    period = MILLISECONDS_IN_DAY * 3;
                } else if (checkedId == R.id.radio_4_sensor_timeline_fragment) {
                    period = MILLISECONDS_IN_DAY * 7;
                }

                if (mSensorsData != null) {
                    displayData(v, mSensorsData);
                }
            }
        });

        mProgressBar = v.findViewById(R.id.progress_bar_sensor_timeline_fragment);
        // When the view is rebuilt while this instance still holds mSensorsData, the data is drawn
        // at once; only the first view triggers a fetch.
        if (mSensorsData != null) {
            displayData(v, mSensorsData);
        } else {
            getAndDisplaySensorsData();
        }

        return v;
    }

    /**
     * True only while the tutorial dialog exists and is on screen. It stops a second educational
     * dialog being stacked over it.
     */
    private boolean isArloBabyTourVisible() {
        return babyCamTutorialDialogFragment != null && babyCamTutorialDialogFragment.getDialog() != null && babyCamTutorialDialogFragment.getDialog().isShowing();
    }

    private void getAndDisplaySensorsData() {
        // The spinner is shown here and hidden in both callbacks. Callbacks are not assumed to be
        // on the main thread, so hiding is posted to the view.
        mProgressBar.setVisibility(View.VISIBLE);

        DeviceFirmwareApiUtils.getFirmwareApi(camera).getAmbientSensorsHistory(new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });

                try {
                    // Parse JSON response into SensorsData and display
                    if (response.has("properties")) {
                        JSONObject jsonObject = response.getJSONObject("properties");
                        final SensorsData sensorsData = new SensorsData();
                        sensorsData.parseHistoryJSON(jsonObject);

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The data is stored even when the fragment is not added, so a
                                // later onCreateView can draw it. The isAdded check avoids drawing
                                // into a missing view.
                                mSensorsData = sensorsData;
                                if (isAdded()) {
                                    displayData(getView(), mSensorsData);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the charts and the radio card stay hidden.
                    ArloLog.e(TAG, "Exception when parsing sensors history response", e);
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                mProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });

                // The exception's own message comes first. Without one, a timeout gets the
                // no-response text and any other error the not-responding text.
                String msg = error.getMessage() != null ? error.getMessage() :
                        SensorTimelineFragment.getResourceString(DeviceMessengerExceptionUtils.isTimeout(error) ?
                                com.lansalor.commonresources.R.string.error_base_station_timeout_no_response :
                                R.string.error_base_station_not_responding);
                VuezoneModel.reportUIError(null, msg);
            }
        });
    }

    public void displayData(View v, SensorsData sensors) {

        // The period selector is revealed only once data is available to draw.
        v.findViewById(R.id.card_view_radiogroup_sensor_timeline_fragment).setVisibility(View.VISIBLE);

        SensorConfig.SENSOR_TYPE extraType = SensorConfig.SENSOR_TYPE.temperature;
        // A missing extra keeps temperature first. A value of another type throws on the cast,
        // is caught, and temperature stays first.
        try {
            if (getActivity() != null && getActivity().getIntent() != null) {
                SensorConfig.SENSOR_TYPE firstType = (SensorConfig.SENSOR_TYPE) getActivity().getIntent().getSerializableExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART");
                if (firstType != null) {
                    extraType = firstType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The chosen type fills the first card and the rest follow the cycle temperature,
        // humidity, air quality. For example, humidity first gives humidity, air quality,
        // temperature.
        if (extraType == SensorConfig.SENSOR_TYPE.temperature) {
            displayChart(v, v.findViewById(R.id.card_view_1_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.temperature);
            displayChart(v, v.findViewById(R.id.card_view_2_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.humidity);
            displayChart(v, v.findViewById(R.id.card_view_3_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.airQuality);
        } else if (extraType == SensorConfig.SENSOR_TYPE.humidity) {
            displayChart(v, v.findViewById(R.id.card_view_1_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.humidity);
            displayChart(v, v.findViewById(R.id.card_view_2_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.airQuality);
            displayChart(v, v.findViewById(R.id.card_view_3_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.temperature);
        } else if (extraType == SensorConfig.SENSOR_TYPE.airQuality) {
            displayChart(v, v.findViewById(R.id.card_view_1_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.airQuality);
            displayChart(v, v.findViewById(R.id.card_view_2_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.temperature);
            displayChart(v, v.findViewById(R.id.card_view_3_sensor_timeline_fragment), sensors, SensorConfig.SENSOR_TYPE.humidity);
        }
    }

    public void displayChart(View v, final CardView cardView, final SensorsData sensors, final SensorConfig.SENSOR_TYPE type) {

        // Guards the call from the fetch callback, where getView can be null.
        if (v == null) {
            ArloLog.w(TAG, "displayChart: v is null.");
            return;
        }

        ArrayList<SensorItem> sensordata = new ArrayList<SensorItem>();

        if (type == SensorConfig.SENSOR_TYPE.temperature) {
            // An empty or null list returns before the card is touched, so the card keeps whatever
            // it showed before.
            sensordata = sensors.getListForPeriodWithEmptyItems(period, SensorConfig.SENSOR_TYPE.temperature);
            if (sensordata == null || sensordata.isEmpty()) {
                ArloLog.w(TAG, "Empty data for sensorType: " + type.name());
                return;
            }

            // Clearing first means a redraw after a period change replaces the chart instead of
            // stacking a second layout.
            cardView.removeAllViews();
            cardView.addView(LayoutInflater.from(getActivity()).inflate(R.layout.temperature_chart_layout, null));
            cardView.setVisibility(View.VISIBLE);

            final LineChart lineChart = cardView.findViewById(R.id.sensor_timeline_temperature_chart);

            displayLineChart(sensordata, lineChart, type);

            //Title
            ArloTextView tvName = cardView.findViewById(R.id.textview_sensor_temperature_chart_name);
            // The title's unit comes from getCameraTemperatureUnit, the same source used for the
            // selected-value text.
            tvName.setText(getResourceString(getCameraTemperatureUnit() == TemperatureUnit.CELSIUS
                    ? com.lansalor.commonresources.R.string.sensor_chart_subtitle_temperature_celcius
                    : com.lansalor.commonresources.R.string.sensor_chart_subtitle_temperature_fahrenheit));
            tvName.setTypeface(AppTypeface.BOLD);

            tvTemperature = cardView.findViewById(R.id.textview_sensor_temperature_chart_selected_value);

            // An extra data set holding at most one entry. Selection puts a copy of the picked
            // point in it, so a ring is drawn over that point.
            final LineDataSet circleDataSet = getCircleDataSet();

            lineChart.getLineData().addDataSet(circleDataSet);

            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    tvTemperature.setText(getSelectedValueText(SensorConfig.SENSOR_TYPE.temperature, e));

                    // Clearing before adding keeps at most one marker. The chart is then told its
                    // data changed and is redrawn.
                    circleDataSet.clear();
                    circleDataSet.addEntry(new Entry(e.getX(), e.getY(), e.getData()));

                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                    lineChart.getLineData().notifyDataChanged();
                }

                @Override
                public void onNothingSelected() {
                    // Removing the entry hides the ring when the selection is cleared.
                    circleDataSet.clear();

                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                    lineChart.getLineData().notifyDataChanged();
                }
            });
        } else if (type == SensorConfig.SENSOR_TYPE.humidity) {
            sensordata = sensors.getListForPeriodWithEmptyItems(period, SensorConfig.SENSOR_TYPE.humidity);
            if (sensordata == null || sensordata.isEmpty()) {
                ArloLog.w(TAG, "Empty data for sensorType: " + type.name());
                return;
            }

            cardView.removeAllViews();
            cardView.setVisibility(View.VISIBLE);
            cardView.addView(LayoutInflater.from(getActivity()).inflate(R.layout.humidity_chart_layout, null));

            final LineChart lineChart = cardView.findViewById(R.id.sensor_timeline_humidity_chart);

            displayLineChart(sensordata, lineChart, type);

            //Title
            ArloTextView tvName = cardView.findViewById(R.id.textview_sensor_humidity_chart_name);
            tvName.setTypeface(AppTypeface.BOLD);

            // Found through the root view v, not the card, unlike the temperature label.
            tvHumidity = v.findViewById(R.id.textview_sensor_humidity_chart_selected_value);

            final LineDataSet circleDataSet = getCircleDataSet();

            lineChart.getLineData().addDataSet(circleDataSet);

            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    tvHumidity.setText(getSelectedValueText(SensorConfig.SENSOR_TYPE.humidity, e));
                    circleDataSet.clear();
                    circleDataSet.addEntry(new Entry(e.getX(), e.getY(), e.getData()));

                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                    lineChart.getLineData().notifyDataChanged();
                }

                @Override
                public void onNothingSelected() {
                    circleDataSet.clear();

                    lineChart.notifyDataSetChanged();
                    lineChart.invalidate();
                    lineChart.getLineData().notifyDataChanged();
                }
            });
        } else if (type == SensorConfig.SENSOR_TYPE.airQuality) {
            sensordata = sensors.getListForPeriodWithEmptyItems(period, SensorConfig.SENSOR_TYPE.airQuality);

            if (sensordata == null || sensordata.isEmpty()) {
                ArloLog.w(TAG, "Empty data for sensorType: " + type.name());
                return;
            }

            cardView.removeAllViews();
            cardView.setVisibility(View.VISIBLE);
            cardView.addView(LayoutInflater.from(getActivity()).inflate(R.layout.air_quality_chart_layout, null));

            // The help button opens SensorHelpActivity.
            View helpiconlayout = cardView.findViewById(R.id.help_button);
            helpiconlayout.setVisibility(View.VISIBLE);
            helpiconlayout.findViewById(R.id.help_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SensorHelpActivity.class);
                    startActivity(intent);
                }
            });

            final BarChart barChart = cardView.findViewById(R.id.sensor_timeline_air_chart);

            displayBarChart(sensordata, barChart, type);

            //Title
            ArloTextView tvName = cardView.findViewById(R.id.textview_sensor_air_chart_name);
            tvName.setTypeface(AppTypeface.BOLD);


            tvAirQuality = v.findViewById(R.id.textview_sensor_air_chart_selected_value);

            // The bar chart has no marker set; selection only updates the text, and clearing the
            // selection changes nothing.
            barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    tvAirQuality.setText(getSelectedValueText(SensorConfig.SENSOR_TYPE.airQuality, e));
                }

                @Override
                public void onNothingSelected() {
                }
            });
        } //end of else for air quality
    }

    /**
     * Turns an x-axis index into a time label: time = startTime + index * interval * step. For
     * example, start T, a 300,000 ms interval, step 2 and value 3 give T + 1,800,000, thirty
     * minutes later. Daily charts show the weekday or the "today" string, and others show the
     * hour.
     */
    class CustomXAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

        private TimeZone timeZone;
        private boolean isDaily = false;
        private long startTime = 0;
        private long interval = 30000;
        private int step = 1;
        /**
         * These patterns use the default locale. The constructor sets them to the chart's time
         * zone, and they shadow the fragment's formatters of the same name.
         */
        private SimpleDateFormat dateFormatter = new SimpleDateFormat("h a");
        private SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE");
        private Calendar cal;
        /**
         * Fixed at construction in the given zone. Labels compare only the day of year against it,
         * not the year.
         */
        int today = -1;

        public CustomXAxisFormatter(long start, long interval, int step, TimeZone timeZone, boolean isDaily) {
            startTime = start;
            this.interval = interval;
            this.step = step;
            this.timeZone = timeZone;
            dateFormatter.setTimeZone(timeZone);
            dayFormatter.setTimeZone(timeZone);
            cal = Calendar.getInstance();
            cal.setTimeZone(timeZone);
            cal.setTimeInMillis(System.currentTimeMillis());
            today = cal.get(Calendar.DAY_OF_YEAR);
            this.isDaily = isDaily;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The axis value is truncated to an int before scaling, so fractional positions map to
            // the earlier index.
            long time = startTime + ((int) value * this.interval * step);
            return processItem(time);


        }

        public String processItem(long time) {
            Date item;

            item = new Date(time);
            // One Calendar is reused across calls, so each label overwrites the previous time.
            cal.setTimeInMillis(item.getTime());

            if (isDaily) {
                if (cal.get(Calendar.DAY_OF_YEAR) == today) {
                    return AppSingleton.getInstance().getString(R.string.today);
                } else {
                    return dayFormatter.format(cal.getTime());
                }
            } else {
                return dateFormatter.format(cal.getTime());
            }
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    private LineDataSet getCircleDataSet() {
        List<Entry> entryList = new ArrayList<Entry>(1);
        // The entry list starts empty; the selection listeners add the single marker entry.
        LineDataSet set = new LineDataSet(entryList, null);

        // Zero line width with circles only draws a ring (primary color) with an accent hole.
        // Values, fill and highlight lines are off, so only the ring appears.
        set.setLineWidth(0);
        set.setDrawCircles(true);
        set.setCircleRadius(9f);
        set.setCircleHoleRadius(5f);
        set.setCircleColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        set.setCircleColorHole(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        set.setDrawValues(false);
        set.setDrawFilled(false);
        set.setDrawHighlightIndicators(false);

        return set;
    }

    private void displayLineChart(ArrayList<SensorItem> sensorData, LineChart lineChart, SensorConfig.SENSOR_TYPE type) {

        // x is the item's position, not its time. The timestamp rides in the entry data as a Long,
        // which the axis formatter and getSelectedValueText read back.
        List<Entry> values = new ArrayList<Entry>();
        List<Float> floats = new ArrayList<Float>();
        int index = 0;
        float fval = 0f;
        // Read from mSensorsData, not the sensors argument, so the cached data must already be
        // set.
        long accumInterval = mSensorsData.getAccumInterval();

        int pTempScalingFactor;
        // Temperature uses its own factor; every other type passed here (only humidity in this
        // class) uses the humidity factor.
        if (type == SensorConfig.SENSOR_TYPE.temperature) {
            pTempScalingFactor = mTempScalingFactor;
        } else {
            pTempScalingFactor = mHumScalingFactor;
        }

        for (SensorItem item : sensorData) {
            fval = item.getValue(pTempScalingFactor);

            // Plotted temperatures follow camera.isCelsius(), converting to Fahrenheit when it is
            // false.
            if (type == SensorConfig.SENSOR_TYPE.temperature && !camera.isCelsius()) {
                fval = item.getValueFahrenheit(pTempScalingFactor);
            }

            // -32768 marks a missing reading
            if (fval != -32768f) {
                floats.add(fval);
            }

            Entry item_entry = new Entry(index++, fval);
            item_entry.setData(new Long(item.getTimestamp()));

            values.add(item_entry);
        }

        LineDataSet set1 = new LineDataSet(values, null);
        set1.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        set1.setLineWidth(2f);
        set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setFillColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        set1.setFillAlpha(220);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighlightLineWidth(1.5f);
        set1.setHighLightColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorSecondary));

        LineData data = new LineData(set1);

        YAxis leftAxis = lineChart.getAxisLeft();
        float yVmin = 0;
        // The minimum sits 2 below the lowest real reading, for example 20.5 gives 18.5. With no
        // real readings the minimum stays 0.
        if (!floats.isEmpty()) {
            yVmin = Collections.min(floats) - 2;//to add some space
        }

        leftAxis.setAxisMinimum(yVmin);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
        // Only the 3-day and 7-day periods are daily. The 12-hour and 1-day charts use hourly
        // labels.
        boolean isDaily = period > MILLISECONDS_IN_DAY;
        // Labels fall on whole days or hours counted in entries. For example, a 300,000 ms
        // interval gives 288 entries per day or 12 per hour.
        xAxis.setValuesDivisibleBy(isDaily ? (MILLISECONDS_IN_DAY / accumInterval) : ((60 * 60 * 1000) / accumInterval));//let values appear divisibly
        if (!values.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(camera.getActualTimeZone());
            cal.setTimeInMillis(((Long) values.get(0).getData()).longValue());
            // Minutes covered by one entry, for example 5 for a 300,000 ms interval.
            int minutes = (int) accumInterval / (1000 * 60);
            int first = 0;
            if (isDaily) {
                // Daily: entries until the next midnight. A first point at 22:00 gives 1320
                // minutes, (1440 - 1320) / 5 = 24, plus 1 = 25. A first point inside the first
                // interval after midnight gives 0.
                int currMinutes = 60 * cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE);

                if (currMinutes < minutes) {
                    first = 0;
                } else {
                    first = ((60 * 24) - currMinutes) / minutes;
                    first += 1; //add 1 for the first 0 on array
                }
            } else {
                // Hourly: entries until the next full hour. A first point at 10:40 gives diff 20,
                // 20 / 5 = 4, plus 1 = 5.
                int diff = 60 - cal.get(Calendar.MINUTE);
                first = diff / minutes;
                first += 1; //add 1 for the first 0 on array
            }
            xAxis.setCustomFirst(first);
            // Step 1 because each entry is one item, so labels advance by accumInterval per index.
            xAxis.setValueFormatter(new SensorTimelineFragment.CustomXAxisFormatter(((Long) values.get(0).getData()).longValue(), accumInterval, 1, camera.getActualTimeZone(), isDaily));
        }

        lineChart.setDrawGridBackground(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        Description desc = lineChart.getDescription();
        desc.setEnabled(false);
        com.github.mikephil.charting.components.Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.setDrawMarkers(true);

        // Data is set after the axes are configured, then the chart is notified and redrawn.
        lineChart.setData(data);
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
        if (isDaily) {
            lineChart.getViewPortHandler().setMaximumScaleX(2);//12 hours
        } else {
            lineChart.getViewPortHandler().setMaximumScaleX(4);//6 hours
        }

        // Vertical zoom is off, so users can only zoom along time, up to the maximum set above.
        lineChart.setScaleYEnabled(false);
        lineChart.getLineData().notifyDataChanged();
    }

    private void displayBarChart(ArrayList<SensorItem> sensorData, final BarChart barChart, SensorConfig.SENSOR_TYPE type) {
        List<BarEntry> values = new ArrayList<>();
        // Like the line chart, this reads the interval from the cached mSensorsData.
        long accumInterval = mSensorsData.getAccumInterval();

        try {
            // Thresholds come from the camera's air-quality alert settings. Any exception while
            // reading them, such as a missing capability, is printed and returns early. The card
            // and help button are already shown, so the chart stays empty.
            DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = camera.getDeviceCapabilities().getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality).getAlertSettings();

            abnormal = alertSettings.getAirQualityPoor();
            veryAbnormal = alertSettings.getAirQualityUnhealthy();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        int colorNormal = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
        int colorAbnormal = AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorHighlight);
        int colorVeryAbnormal = AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorError);
        List<Integer> colorList = new ArrayList<Integer>();
        // Bar budget: 100 on tablets, 40 otherwise.
        int maxBars = AppSingleton.getInstance().isTablet() ? 100 : 40;

        // Items per bar, rounded from size / maxBars + 0.7. For example, 288 items on a phone give
        // 7.2 + 0.7 = 7.9, so 8 (36 bars); 20 items give 1.2, so 1.
        int x = Math.round((((float) sensorData.size()) / maxBars) + 0.7f);

        if (x < 1) {
            x = 1;
        }
        float fval = 0.0f;
        float maxVal = 0.0f;
        int index = 0;

        // each bar shows the maximum of a group of barStep consecutive items
        int barIndex = x - 1;
        int barStep = x;
        // For example, 11 items with x = 3 give bars at 2 (items 0–2), 5 (3–5) and 8 (6–8).
        // barIndex then equals the size, so a final single-item bar is taken at index 10.
        while (barIndex < sensorData.size()) {
            SensorItem item = sensorData.get(barIndex);
            // Each bar uses the largest reading in its group, so a brief high reading is not
            // averaged away.
            fval = item.getValue(mAirScalingFactor);
            if (barStep > 1) {
                for (int av = barIndex - (barStep - 1); av < barIndex; av++) {
                    maxVal = sensorData.get(av).getValue(mAirScalingFactor);
                    if (maxVal > fval)
                        fval = maxVal;
                }
                maxVal = 0.0f;
            }
            BarEntry item_entry = new BarEntry(index++, fval);
            item_entry.setData(new Long(item.getTimestamp()));
            values.add(item_entry);
            // Color by threshold. With thresholds 35 and 65, a value of 70 is very abnormal, 40 is
            // abnormal and 20 is normal.
            if (fval >= veryAbnormal) {
                colorList.add(colorVeryAbnormal);
            } else if (fval >= abnormal) {
                colorList.add(colorAbnormal);
            } else {
                colorList.add(colorNormal);
            }

            barIndex += barStep;
            if (barIndex == sensorData.size() && barStep > 1) {
                barIndex = sensorData.size() - 1;
                barStep = 1;
            }
        }

        BarDataSet set1 = new BarDataSet(values, null);
        set1.setColors(colorList);
        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        data.setBarWidth(0.5f);

        YAxis leftAxis = barChart.getAxisLeft();
        // The y range is fixed at 0–100 with labels hidden. The two dashed limit lines at the
        // thresholds mark the levels instead.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);

        LimitLine buttonLine = new LimitLine(abnormal);
        buttonLine.setLineColor(colorAbnormal);
        buttonLine.enableDashedLine(com.github.mikephil.charting.utils.Utils.convertDpToPixel(4), com.github.mikephil.charting.utils.Utils.convertDpToPixel(1), 0);
        leftAxis.addLimitLine(buttonLine);

        buttonLine = new LimitLine(veryAbnormal);
        buttonLine.setLineColor(colorVeryAbnormal);
        buttonLine.enableDashedLine(com.github.mikephil.charting.utils.Utils.convertDpToPixel(4), com.github.mikephil.charting.utils.Utils.convertDpToPixel(1), 0);
        leftAxis.addLimitLine(buttonLine);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));

        boolean isDaily = period > MILLISECONDS_IN_DAY;
        // The spacing is counted in bars. Daily: 86,400,000 / (300,000 * 8) = 36 bars per day, an
        // integer division that floor and nextUp leave as 36 after the int cast. Hourly: 3,600,000
        // / 2,400,000 = 1, also integer division.
        xAxis.setValuesDivisibleBy(isDaily ? (int) Math.nextUp(Math.floor(MILLISECONDS_IN_DAY / (accumInterval * x)))
                : (60 * 60 * 1000) / (accumInterval * x));//let values appear divisibly

        if (!values.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(camera.getActualTimeZone());
            cal.setTimeInMillis(((Long) values.get(0).getData()).longValue());
            int minutes = (int) accumInterval / (1000 * 60);
            int first = 0;
            if (isDaily) {
                int currMinutes = 60 * cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE);

                if (currMinutes < minutes) {
                    first = 0;
                } else {
                    // Same as the line chart but divided by x, since each bar spans x intervals. A
                    // first bar at 22:00 with 5-minute items and x = 8 gives 120 / 40 = 3, plus 1
                    // = 4.
                    first = ((60 * 24) - currMinutes) / (minutes * x);
                    first += 1; //add 1 for the first 0 on array
                }
            } else {
                int diff = 60 - cal.get(Calendar.MINUTE);
                first = diff / (minutes * x);
                first += 1; //add 1 for the first 0 on array
            }
            xAxis.setCustomFirst(first);
            // Step x makes each label advance by accumInterval * x per bar.
            xAxis.setValueFormatter(new SensorTimelineFragment.CustomXAxisFormatter(((Long) values.get(0).getData()).longValue(), accumInterval, x, camera.getActualTimeZone(), isDaily));
        }

        barChart.setDrawGridBackground(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);

        Description desc = barChart.getDescription();
        desc.setEnabled(false);

        com.github.mikephil.charting.components.Legend legend = barChart.getLegend();
        // A custom three-entry legend in the bar colors replaces the generated one. Its labels are
        // the same strings getSelectedValueText uses for air quality.
        LegendEntry rgEntry = new LegendEntry();
        rgEntry.label = getString(com.lansalor.commonresources.R.string.sensor_state_label_normal);
        rgEntry.formColor = colorNormal;
        LegendEntry yellowEntry = new LegendEntry();
        yellowEntry.label = getString(com.lansalor.commonresources.R.string.sensor_state_label_abnormal);
        yellowEntry.formColor = colorAbnormal;
        LegendEntry redEntry = new LegendEntry();
        redEntry.label = getString(com.lansalor.commonresources.R.string.sensor_state_label_very_abnormal);
        redEntry.formColor = colorVeryAbnormal;

        List<LegendEntry> legendEntries = new ArrayList<>(3);
        legendEntries.add(rgEntry);
        legendEntries.add(yellowEntry);
        legendEntries.add(redEntry);

        legend.setCustom(legendEntries);
        legend.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(4));
        legend.setFormSize(14);
        legend.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));

        barChart.setData(data);
        barChart.notifyDataSetChanged();
        barChart.invalidate();

        // Allows up to 3x horizontal zoom; vertical zoom is disabled on the next line.
        barChart.getViewPortHandler().setMaximumScaleX(3);
        barChart.setScaleYEnabled(false);
        data.notifyDataChanged();
    }

    private String getSelectedValueText(SensorConfig.SENSOR_TYPE type, Entry e) {
        String valStr;
        String strDate;
        String strDateTime;
        // Every entry reaching here carries a Long timestamp: the chart builders set it, and the
        // marker copies it. The date and time are in the camera's zone, while isToday uses the
        // device's zone.
        Date date = new Date(((Long) e.getData()).longValue());
        strDate = dateFormatter.format(date);
        String strTime = timeFormatter.format(date);
        switch (type) {
            case humidity:
                // Humidity is shown with one decimal, formatted in the default locale.
                valStr = getString(R.string.sensor_label_humidity_value, String.format("%.1f", e.getY()));
                if (isToday(date)) {
                    strDateTime = getString(com.lansalor.commonresources.R.string.sensor_state_label_recorded_at_time_today, strTime);
                } else {
                    strDateTime = getString(com.lansalor.commonresources.R.string.sensor_state_label_recorded_at_time_on_day, strDate, strTime);
                }
                valStr += " " + strDateTime;
                break;
            case airQuality:
                // Air quality is shown as a category, not a number, using the same thresholds as
                // the bar colors. For a grouped bar this is the group's maximum.
                valStr = e.getY() >= veryAbnormal ? getString(com.lansalor.commonresources.R.string.sensor_state_label_very_abnormal) :
                        e.getY() >= abnormal ? getString(com.lansalor.commonresources.R.string.sensor_state_label_abnormal) : getString(com.lansalor.commonresources.R.string.sensor_state_label_normal);

                if (isToday(date)) {
                    strDateTime = getString(com.lansalor.commonresources.R.string.sensor_state_label_recorded_at_time_today, strTime);
                } else {
                    strDateTime = getString(com.lansalor.commonresources.R.string.sensor_state_label_recorded_at_time_on_day, strDate, strTime);
                }

                valStr += " " + strDateTime;
                break;
            // Any other type falls through to the temperature text.
            default:
            case temperature:
                // The unit label comes from getCameraTemperatureUnit; the plotted number came from
                // the camera.isCelsius() branch in displayLineChart.
                boolean isCelcius = getCameraTemperatureUnit() == TemperatureUnit.CELSIUS;
                valStr = getString(isCelcius ? com.lansalor.commonresources.R.string.sensor_label_temperature_value_celcius : com.lansalor.commonresources.R.string.sensor_label_temperature_value_fahrenheit, String.format("%.1f", e.getY()));
                if (isToday(date)) {
                    strDateTime = getString(com.lansalor.commonresources.R.string.sensor_state_label_recorded_at_time_today, strTime);
                } else {
                    strDateTime = getString(com.lansalor.commonresources.R.string.sensor_state_label_recorded_at_time_on_day, strDate, strTime);
                }
                valStr += " " + strDateTime;
        }

        return valStr;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.setTitle(com.lansalor.commonresources.R.string.sensor_chart_title_environment_status);

        // The edit action appears only with edit permission and opens SensorSettingsFragment
        // through startNextFragment.
        if (camera.getPermissions().canEditSensorTimeline()) {
            arloToolbar.showActionButton(getEditString(), () -> handleEditAction());
        }
    }

    private void handleEditAction() {
        startNextFragment(new SupportFragmentKlassBundle(null, SensorSettingsFragment.class));
    }

    /**
     * Compares era, year and day of year, both in the device's default time zone, against the
     * current time.
     */
    private boolean isToday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar today = Calendar.getInstance();
        return cal.get(Calendar.ERA) == today.get(Calendar.ERA) &&
                cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public void showAirQualitySensorSettingEducational() {
        // Shown only when the preference flag is set, no tutorial dialog is already showing and
        // the feature check allows it.
        if (PreferencesManagerProvider.getPreferencesManager().getShouldShowEditSensorSettingsEducational() && !isArloBabyTourVisible() && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            ArrayList<BabyCamTutorialItem> educationalItems = new ArrayList<>();

            BabyCamTutorialItem tutorial1 = new BabyCamTutorialItem();
            tutorial1.layoutId = R.layout.educational_babycam_tutorial_edit_sensor_settings;
            tutorial1.title = getString(com.lansalor.commonresources.R.string.bbc_tour_edit_sensor_pg_title);
            tutorial1.description = getString(com.lansalor.commonresources.R.string.bbc_tour_edit_sensor_pg_label_adjust_sensor);
            tutorial1.buttonTitle1 = getString(com.lansalor.commonresources.R.string.bbc_tour_cta_ok);

            educationalItems.add(tutorial1);

            Bundle args = new Bundle();
            args.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalItems);

            // Kept in a field so isArloBabyTourVisible can check whether it is still on screen.
            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(args, false);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean doNotShowAgain) {
                    // Only OK clears the flag, whatever doNotShowAgain holds. Cancel and skip
                    // leave it set, so the dialog can show again on a later visit.
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowEditSensorSettingsEducational(false);
                }

                @Override
                public void onActionCancel() {
                }

                @Override
                public void onActionSkip() {
                }
            });
            babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
        }
    }

    private TemperatureUnit getCameraTemperatureUnit() {
        // A new interactor runs on every call; the result sets the temperature title and
        // selected-value unit.
        return new GetCameraDisplayTemperatureUnitInteractor(camera).invoke();
    }
}
