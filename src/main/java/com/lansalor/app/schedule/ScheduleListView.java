/*
 * Draws one day of a schedule as a vertical timeline: a header with the day name, then one
 * coloured block per schedule item, placed by its start and stop time, with the mode name fitted
 * inside and divider lines between blocks. Callers supply the header and hour-block heights, the
 * modes, the schedule (for day names) and the item list, and each setter invalidates the view.
 * Block rectangles are rebuilt from the item list on every draw, so they follow the current width
 * and heights. A touch picks the block under the down point, and on lift that item (or null) goes
 * to the listener and the day is logged as JSON.
 */
package com.lansalor.app.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lansalor.app.R;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.devices.schedule.ScheduleItem;
import com.lansalor.devices.schedule.ScheduleItemSelectedListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListView extends View implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = ScheduleListView.class.getCanonicalName();

    public static final int SPACER = 20;
    private static final int ALPHA = 170;
    public static final int OFFSET_FOR_MOVING = 20;

    /**
     * Receives the item under a touch when the finger lifts, or null when the touch began outside
     * every block.
     */
    private ScheduleItemSelectedListener listener;
    /**
     * Modes keyed by id, used for block colours, label text and the JSON log; labels and blocks
     * are skipped in onDraw until this is set.
     */
    private Map<String, BaseMode> mapModes;

    private Schedule schedule;



    private Paint paintGreen;
    private Paint paintGray;
    private Paint borderPaint;
    private Paint textPaint;
    private Paint disarmedPaint;
    private Paint armedPaint;
    /**
     * Built from mapModes by initMapModesColors; several ids can share one Paint instance, so
     * changing one entry's colour changes them all.
     */
    private Map<String, Paint> mapModesColors;
    private int currentDay;
    /**
     * Six fixed colours for mode ids 2 through 6 and above, filled once in init.
     */
    private Paint[] customPaint = new Paint[MAX_MODES];

    private int textSize, textSpacer;

    private Rect activeRect;

    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;

    private boolean isLongClicking;
    private int offsetForMoving;
    /**
     * Touch position at ACTION_DOWN, used to tell a tap from a drag.
     */
    private Point prevCoords;

    /**
     * Seven placeholders until setSchedule replaces them, and onDraw reads dayNames[currentDay],
     * so currentDay must be a valid index into this array.
     */
    String[] dayNames = new String[7];



    /**
     * Both start at 0, so until the setters run every block has zero height at y = 0 and onMeasure
     * reports a height of 0.
     */
    private int hourBlockHeightPx = 0;
    private int headerHeightPx = 0;

    private int indexSelected;
    private int activeScheduleItemIndex;

    /**
     * Parallel to scheduleList: rects[i] is the area of scheduleList[i], which is what lets a
     * touch index map back to an item.
     */
    private ArrayList<Rect> rects = new ArrayList<>();
    private ArrayList<ScheduleItem> scheduleList;
    static int MAX_MODES = 6;
    public static int HOURS_IN_DAY = 24;
    public static int MINUTES_IN_HOUR = 60;
    public static float HSV_DARK_ENOUGH_FOR_WHITE_TEXT = 0.4f;

    Context context;

    public ScheduleListView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ScheduleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ScheduleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Pixel size of the mode-name and header text; the same value restarts the shrink loop in
        // onDraw for every block.
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_schedule);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, getResources().getDisplayMetrics());
        textSpacer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACER, getResources().getDisplayMetrics());

        paintGreen = new Paint();
        paintGreen.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));

        paintGray = new Paint();
        paintGray.setColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));

        borderPaint = new Paint();
        borderPaint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorSecondary));

        textPaint = new Paint();
        textPaint.setColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(AppTypeface.REGULAR);

        // The top padding and the dragging threshold are both converted from dp at the current
        // display density.
        paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACER, getResources().getDisplayMetrics());
        paddingLeft = paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        offsetForMoving = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFSET_FOR_MOVING, getResources().getDisplayMetrics());
        prevCoords = new Point();

        disarmedPaint = new Paint();
        disarmedPaint.setColor(context.getResources().getColor(R.color.arlo_transparent));
        armedPaint = new Paint();
        armedPaint.setColor(context.getResources().getColor(R.color.shedule_armed));

        for (int i = 0; i < MAX_MODES; i++) {
            customPaint[i] = new Paint();
            switch (i) {
                case 0:
                    customPaint[i].setColor(context.getResources().getColor(R.color.shedule_mode_1));
                    break;
                case 1:
                    customPaint[i].setColor(context.getResources().getColor(R.color.shedule_mode_2));
                    break;
                case 2:
                    customPaint[i].setColor(context.getResources().getColor(R.color.shedule_mode_3));
                    break;
                case 3:
                    customPaint[i].setColor(context.getResources().getColor(R.color.shedule_mode_4));
                    break;
                case 4:
                    customPaint[i].setColor(context.getResources().getColor(R.color.shedule_mode_5));
                    break;
                default:
                    customPaint[i].setColor(context.getResources().getColor(R.color.shedule_mode_6));
                    break;
            }
        }
    }

    public void setItemSelectedListener(ScheduleItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setModes(Map<String, BaseMode> mapModes) {
        this.mapModes = mapModes;
        initMapModesColors();
        invalidate();
    }

    /**
     * Rebuilds the map from scratch on every call, so modes no longer present lose their colour.
     */
    private void initMapModesColors() {
        mapModesColors = new HashMap<>();
        for(BaseMode mode : mapModes.values()) {
            // Mode type wins over the numeric id; only modes that are neither disarmed nor armed
            // reach the id parsing.
            if (mode.getModeType() == BaseMode.ModeType.DISARMED) {
                mapModesColors.put(mode.getModeId(), disarmedPaint);
            } else if (mode.getModeType() == BaseMode.ModeType.ARMED) {
                mapModesColors.put(mode.getModeId(), armedPaint);
            } else {
                // The number is read from the id with the "mode" text removed, for example "mode3"
                // gives 3, which maps to customPaint[1]; ids 0 and 1 reuse the armed and disarmed
                // colours, and 7 or more all share customPaint[5].
                int id = Integer.parseInt(mode.getModeId().replace("mode", ""));
                switch (id) {
                    case 0:
                        mapModesColors.put(mode.getModeId(), armedPaint);
                        break;
                    case 1:
                        mapModesColors.put(mode.getModeId(), disarmedPaint);
                        break;
                    default:
                        switch (id) {
                            case 2:
                                mapModesColors.put(mode.getModeId(), customPaint[0]);
                                break;
                            case 3:
                                mapModesColors.put(mode.getModeId(), customPaint[1]);
                                break;
                            case 4:
                                mapModesColors.put(mode.getModeId(), customPaint[2]);
                                break;
                            case 5:
                                mapModesColors.put(mode.getModeId(), customPaint[3]);
                                break;
                            case 6:
                                mapModesColors.put(mode.getModeId(), customPaint[4]);
                                break;
                            default:
                                mapModesColors.put(mode.getModeId(), customPaint[5]);
                                break;
                        }
                }
            }
        }
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
        // Only the weekday short names are taken from the schedule here; the items themselves come
        // through setScheduleList.
        dayNames = Schedule.getWeekdayShortNamesArray();
        invalidate();
    }

    public void setScheduleList(ArrayList<ScheduleItem> scheduleList, int currentDay, int activeScheduleItemIndex) {
        // Copied so the rects built here stay aligned by index with the list even if the caller's
        // list changes afterwards.
        this.scheduleList = new ArrayList<>(scheduleList);
        activeRect = null;
        this.currentDay = currentDay;
        // Width may still be 0 before layout; onDraw rebuilds the rects anyway, so this early pass
        // only matters for touches before the first draw.
        populateModeRectsOnSchedule();
        invalidate();
    }

    private void populateModeRectsOnSchedule() {
        if (this.scheduleList == null) return;

        rects.clear();
        int w = getWidth();
        for (int i = 0; i < scheduleList.size(); i++) {
            Rect rect = new Rect(0, 0, 0, 0);
            int startHour = scheduleList.get(i).getStartHour();
            int startMinute = scheduleList.get(i).getStartMinute();
            int stopHour = scheduleList.get(i).getStopHour();
            int stopMinute = scheduleList.get(i).getStopMinute();
            // A stop time of 00:00 means the end of the day; with a header of 40 and hour blocks
            // of 30 such a block ends at 40 + 24 × 30 = 760, the bottom edge that onMeasure gives
            // the view.
            if (stopHour == 0 && stopMinute == 0) stopHour = 24;
            rect.top = calculateHeightFromHourAndMinute(startHour, startMinute);
            rect.bottom = calculateHeightFromHourAndMinute(stopHour, stopMinute);
            rect.left = paddingLeft;
            rect.right = w - paddingRight;
            rects.add(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw head of the schedule with current Day Here
        TextPaint modeNameTextPaint = new TextPaint();
        modeNameTextPaint.setColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
        modeNameTextPaint.setTextSize(textSize);
        modeNameTextPaint.setTypeface(AppTypeface.REGULAR);
        // The header is drawn before the early return, so the day name shows even when there are
        // no items or modes.
        StaticLayout headerLayout = new StaticLayout(dayNames[currentDay], modeNameTextPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        // Moves the centred line of text roughly to the vertical middle of the header band.
        canvas.translate(0, headerHeightPx / 2 - textSize / 2);
        headerLayout.draw(canvas);
        canvas.restore();

        if (rects.size() == 0 || mapModes == null) return;

        // Rebuilt here so each block uses the current width and heights, which may have changed
        // since setScheduleList.
        populateModeRectsOnSchedule();

        for (int i = 0; i < rects.size(); i++) {
            Rect rect = rects.get(i);
            ScheduleItem scheduleItem = scheduleList.get(i);
            if (mapModesColors == null) initMapModesColors();
            Paint paint = mapModesColors.get(scheduleItem.getModeId());
            // An item whose mode id has no colour entry falls back to the accent colour.
            if (paint == null) {
                paint = new Paint();
                paint.setColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
            }
            canvas.drawRect(rect, paint);
        }

        // Draw Mode Names on each mode block
        for (int i = 0; i < rects.size(); i++) {
            // Reset for each block, because the shrink loop below leaves the paint at a smaller
            // size.
            modeNameTextPaint.setTextSize(textSize);
            Rect rect = rects.get(i);
            ScheduleItem scheduleItem = scheduleList.get(i);
            // The label starts one text height above the block centre, and the centre is never
            // taken above textSize.
            int rectCenterY = Math.max(textSize, (rect.top + rect.bottom) / 2);

            // Disarmed blocks get no label, and neither do items whose mode id is not in mapModes.
            if (mapModes.get(scheduleItem.getModeId()) != null
                    && mapModes.get(scheduleItem.getModeId()).getModeType() != BaseMode.ModeType.DISARMED) {
                Paint blockPaint = mapModesColors.get(scheduleItem.getModeId());
                float[] hsv = new float[3];
                Color.colorToHSV(blockPaint.getColor(), hsv);
                // Blocks whose HSV value is below 0.4 take colorPrimary text, the rest take
                // colorSecondary.
                boolean darkEnought = hsv[2] < HSV_DARK_ENOUGH_FOR_WHITE_TEXT;
                StaticLayout modeNameLayout = new StaticLayout(mapModes.get(scheduleItem.getModeId()).getModeName(), modeNameTextPaint, (canvas.getWidth() - 3 * paddingLeft), Layout.Alignment.ALIGN_CENTER, 1, 0, false);

                canvas.save();   // Save the position of the canvas matrix

                // Calculate position of text
                int tmpY = rectCenterY - textSize;

                // if current position and height of text too big, reduce text size
                if (tmpY + modeNameLayout.getHeight() > rect.bottom) {
                    tmpY = rect.top + 2;
                    // Shrinks by odd steps while the text stays above 16 px; with textSize 30 the
                    // sizes tried are 29, 27 and so on down to 17, and the loop stops as soon as
                    // the layout fits.
                    for (int cnt = 0; textSize - cnt > 16
                            && tmpY + modeNameLayout.getHeight() > rect.bottom; cnt += 2) {

                        int tmpSize = Math.max(4, textSize - (cnt + 1));
                        modeNameTextPaint.setTextSize(tmpSize);
                        modeNameLayout = new StaticLayout(mapModes.get(scheduleItem.getModeId()).getModeName(), modeNameTextPaint, (canvas.getWidth() - 3 * paddingLeft), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                    }

                    // Still too tall: cut the name and end it with an ellipsis
                    if (tmpY + modeNameLayout.getHeight() > rect.bottom) {
                        String modeName = mapModes.get(scheduleItem.getModeId()).getModeName();
                        // Each pass cuts cnt more characters from the already shortened name, so
                        // the cuts run 0, 1, 2 and so on; "Vacation" becomes "Vacatio", then
                        // "Vacat", then "Va", where the loop ends because the length minus cnt is
                        // no longer above 1.
                        for (int cnt = 0; modeName.length() - cnt > 1
                                && tmpY + modeNameLayout.getHeight() > rect.bottom; cnt++) {
                            modeName = modeName.substring(0, (modeName.length() - cnt));
                            modeNameLayout = new StaticLayout(modeName, modeNameTextPaint, (canvas.getWidth() - 3 * paddingLeft), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                        }

                        // Names longer than four characters keep their length, but their last
                        // three characters become "..."; shorter names are drawn as cut.
                        if (modeName.length() > 4) {
                            String postfix = "...";
                            modeName = modeName.substring(0, modeName.length() - 3);
                            modeName += postfix;
                            modeNameLayout = new StaticLayout(modeName, modeNameTextPaint, (canvas.getWidth() - 3 * paddingLeft), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                        }
                    }
                }

                // The colour is set after the layout was built, which still works because
                // StaticLayout reads the paint when it draws.
                if (darkEnought) {
                    modeNameTextPaint.setColor(
                            AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
                } else {
                    modeNameTextPaint.setColor(
                            AttrUtil.getColorFromAttr(getContext(), R.attr.colorSecondary));
                }
                // Text is laid out from the block's left edge plus the padding, in a width of the
                // canvas minus three paddings.
                canvas.translate(rect.left + paddingLeft, tmpY);
                modeNameLayout.draw(canvas);

                canvas.restore();   // Restore the position of the canvas matrix
            }
        }

        for (int i = 0; i < rects.size(); i++) {
            Rect rect = rects.get(i);
            // No line goes under the last block, so the bottom edge of the day stays bare.
            if (i < rects.size() - 1) {
                canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, borderPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height ignores the height spec: it is always the header plus 24 hour
        // blocks, while the width keeps what the superclass measured.
        int height = headerHeightPx + HOURS_IN_DAY * hourBlockHeightPx;
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {   // Initial point of touch
            // The item is chosen at the down point; a later ACTION_UP reports this index even if
            // the finger has moved.
            indexSelected = getSelectedScheduleItemIndex((int) event.getY());
            isLongClicking = true;
            invalidate();
            prevCoords.x = (int) event.getX();  // Save X coords
            prevCoords.y = (int) event.getY();  // Save Y coords
            // Returning true on down is what makes the view receive the move and up events of the
            // gesture.
            return true;
        }

        // Only a move farther than 20 dp on either axis cancels the press; smaller moves fall
        // through and return true.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(prevCoords.x - (int) event.getX()) > offsetForMoving
                || Math.abs(prevCoords.y - (int) event.getY()) > offsetForMoving)) {
            isLongClicking = false;
            invalidate();
            return false;
        }

        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        // Finish point of touch
        isLongClicking = false;
        invalidate();
        // Every lift logs the day's schedule before the listener runs, even when no listener is
        // set.
        logScheduleForAutomation();
        if (listener != null) {
            // -1 means the touch began in the header or in a gap with no block, and that case
            // reports null.
            if (indexSelected >= 0) {
                listener.onScheduleItemSelected(scheduleList.get(indexSelected));
            } else {
                listener.onScheduleItemSelected(null);
            }
            return true;
        }

        return false;
    }

    private ScheduleItem getSelectedScheduleItem(int y) {
        for (Rect rect : rects) {
            // Tops are inclusive and bottoms exclusive, so a y exactly on the boundary between two
            // adjacent blocks belongs to the later one.
            if (rect.top <= y && y < rect.bottom) {
                return scheduleList.get(rects.indexOf(rect));
            }
        }
        if (activeRect != null && activeRect.top <= y && y < activeRect.bottom) {
            return scheduleList.get(activeScheduleItemIndex);
        }
        return null;
    }

    /**
     * Returns the index of the first block whose range holds y, or -1 when none does; this index
     * also indexes scheduleList.
     */
    private int getSelectedScheduleItemIndex(int y) {
        for (Rect rect : rects) {
            if (rect.top <= y && y < rect.bottom) {
                return rects.indexOf(rect);
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Logs only the vertical centre of the clicked row and changes nothing in this view.
        ArloLog.d(TAG, "center y of clicked view " + (view.getTop() + view.getBottom()) / 2);
    }

    /**
     * Converts a time to a y offset below the header; with hour blocks of 30 and a header of 40,
     * 7:30 gives 7.5 × 30 = 225, so 265.
     */
    private int calculateHeightFromHourAndMinute(int iHour, int iMinute) {
        float min = ((float) iMinute) / ((float) MINUTES_IN_HOUR);
        float result = (iHour + min) * hourBlockHeightPx;
        return headerHeightPx + Math.round(result);
    }

    public void setHourBlockHeight(int height) {
        // Only redraws; the new height reaches onMeasure on the next layout pass.
        hourBlockHeightPx = height;
        invalidate();
    }

    public void setHeaderHeight(int height) {
        headerHeightPx = height;
        invalidate();
    }

    /**
     * Logs the day and, for each mode that has items, a JSON array of those items keyed by the
     * mode name. Ids are compared ignoring case. Two modes with the same name leave only the last
     * array. Only the day is logged until the modes and the schedule list are set.
     */
    private void logScheduleForAutomation() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The day is put first, so the log still carries it when the modes or the list are not
            // set yet.
            jsonObj.put("day", dayNames[currentDay]);
            if (mapModes != null && this.scheduleList != null) for (BaseMode mode: mapModes.values()) {
                List<ScheduleItem> list = CollectionsKt.filter(this.scheduleList, item ->
                        item.getModeId().equalsIgnoreCase(mode.getModeId()));
                if (list.isEmpty()) continue;

                JSONArray itemsArray = new JSONArray();
                for(ScheduleItem item: list) {
                    itemsArray.put(item.toJson());
                }

                jsonObj.put(mode.getModeName(), itemsArray);
            }

        } catch (JSONException e) {
            // After an exception the modes already added stay in the object, and the partial JSON
            // is still logged below.
            e.printStackTrace();
        }
        ArloLog.i(TAG, jsonObj.toString());
    }
}
