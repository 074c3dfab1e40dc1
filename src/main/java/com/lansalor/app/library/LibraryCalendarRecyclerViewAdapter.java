/*
 * Backs a horizontal strip of day cells for one month in a given time zone. refreshDays builds two
 * parallel lists, yyyyMMdd keys and Date values, and onBindViewHolder shows each day number, a dot
 * when its key is in the item set, and a circle for the selected position. Clicks find the cell's
 * layout position through the RecyclerView given to setRecyclerView, so that must be set before
 * any click. Only dotted days can be selected and reported to the listener. Changing month resets
 * the selection.
 */
package com.lansalor.app.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.timeline.HorizontalCalendarRecyclerViewAdapter;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class LibraryCalendarRecyclerViewAdapter extends RecyclerView.Adapter<LibraryCalendarRecyclerViewAdapter.DateViewHolder> implements View.OnClickListener {
    /**
     * listDays and listDates are parallel: index i in both lists describes the same day.
     */
    ArrayList<String> listDays = new ArrayList<>();
    ArrayList<Date> listDates = new ArrayList<>();
    ArrayList<String> items = new ArrayList<>();
    SimpleDateFormat formatterDay;
    SimpleDateFormat formatter_yyyyMMdd;
    RecyclerView mRecyclerView;
    /**
     * Position of the highlighted cell, or -1 when nothing is selected.
     */
    int selected;
    int colorSelected = 0;
    int colorUnselected = 0;
    private HorizontalCalendarRecyclerViewAdapter.OnDateSelectionListener onDateSelectionListener;
    private Date currentSelectedDateOfMonth;
    /**
     * When true, refreshDays lists one day beyond its normal limit.
     */
    private boolean addDay = false;

    private TimeZone timeZone;

    public static final String TAG = LibraryCalendarRecyclerViewAdapter.class.getName();

    /**
     * The time zone and formatters are set before refreshDays, because refreshDays reads them to
     * build the current month.
     */
    public LibraryCalendarRecyclerViewAdapter(Context context, TimeZone timeZone,
                                              int maxDaysToDisplay){
        this.timeZone = timeZone;
        colorSelected = AttrUtil.getColorFromAttr(context, android.R.attr.textColorTertiary);
        colorUnselected = AttrUtil.getColorFromAttr(context, android.R.attr.textColorPrimary);
        formatterDay = new SimpleDateFormat("d", Locale.US);
        formatterDay.setTimeZone(timeZone);
        formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
        formatter_yyyyMMdd.setTimeZone(timeZone);
        selected = -1;
        refreshDays(new Date());
    }

    /**
     * The day lists are not rebuilt here, so existing keys keep the old zone until setMonth or
     * setAddDayAndRefreshDays runs.
     */
    public void setTimezone(TimeZone timezone){
        this.timeZone = timezone;
        formatterDay.setTimeZone(timezone);
        formatter_yyyyMMdd.setTimeZone(timezone);
    }

    /**
     * Sets list of days in yyyyMMdd format that should be dotted in UI
     * @param newItems each element should be a string of the form "yyyyMMdd"
     */
    public void setDayItems(ArrayList<String> newItems){
        // Keeps its own copy and does not notify the adapter, so visible dots change only on the
        // next bind.
        items = new ArrayList<>(newItems);
    }
    public void setRecyclerView(RecyclerView rView){
        mRecyclerView = rView;
    }

    public int getItemCount() {
        return listDays.size();
    }

    /**
     * Takes a yyyyMMdd key and returns -1 when that day is not listed.
     */
    public int getItemPosition(String item){
        return listDays.indexOf(item);
    }

    public void setMonth(Date dateOfMonth){
        selected = -1;
        refreshDays(dateOfMonth);
    }

    public void onBindViewHolder(DateViewHolder holder, int position) {
        holder.textView.setText(formatterDay.format(listDates.get(position)));
        String dayKey = listDays.get(position);
        holder.textView.setTextColor(colorUnselected);
        holder.dot.setVisibility(
                items.contains(dayKey)?View.VISIBLE:View.GONE
        );
        // The selected cell hides its dot and draws the circle background instead.
        if(position == selected) {
            holder.itemView.setBackgroundResource(R.drawable.horizontal_calendar_item_circle);
            holder.textView.setTextColor(colorSelected);
            holder.dot.setVisibility(View.GONE);
        }else{
            holder.itemView.setBackgroundResource(R.color.arlo_transparent);
        }
        holder.itemView.setOnClickListener(LibraryCalendarRecyclerViewAdapter.this);
    }
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_calendar_item_layout, null);
        DateViewHolder viewHolder = new DateViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Rebuilds the last month shown but neither resets the selection nor notifies the adapter.
     */
    public void setAddDayAndRefreshDays(boolean addDay){
        this.addDay = addDay;
        if(currentSelectedDateOfMonth != null) {
            refreshDays(currentSelectedDateOfMonth);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on days without a dot are ignored.
        int position = mRecyclerView.getChildLayoutPosition(v);
        if(items.contains(listDays.get(position))){
            selected = position;
            if (onDateSelectionListener != null)
                onDateSelectionListener.onDateSelected(listDates.get(position), true);
            notifyDataSetChanged();
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        ArloTextView textView;
        View dot;
        View selectionIndicator;
        public DateViewHolder(View holderView) {
            super(holderView);
            textView = (ArloTextView) holderView.findViewById(R.id.horizontal_calendar_item_textview);
            dot = holderView.findViewById(R.id.horizontal_calendar_item_dot);
        }
    }

    /**
     * Call only when getSelected() is not -1, since get(-1) throws.
     */
    public Date getSelectedDate(){
        return listDates.get(selected);
    }
    /**
     * Unknown keys leave the selection unchanged, and the listener is not called.
     */
    public void setSelectedDay(String day){
        if(listDays.contains(day)) {
            selected = listDays.indexOf(day);
            this.notifyDataSetChanged();
        }
    }

    public void clearSelection(){
        selected = -1;
        this.notifyDataSetChanged();
    }

    public int getSelected(){ return selected; }

    private void refreshDays(Date dateOfMonth) {

        GregorianCalendar pointer = (GregorianCalendar) Calendar.getInstance();
        pointer.setTimeZone(timeZone);

        // Today's date in the adapter's zone decides how many days the current month shows.
        Date today = new Date();
        pointer.setTime(today);
        int year = pointer.get(Calendar.YEAR);
        int month = pointer.get(Calendar.MONTH);
        int day = pointer.get(Calendar.DAY_OF_MONTH);

        // Keeps the time of day of dateOfMonth and moves to the first of its month.
        pointer.setTimeInMillis((dateOfMonth).getTime());
        pointer.set(Calendar.DAY_OF_MONTH, 1);

        listDays.clear();
        listDates.clear();
        // The current month only lists days up to today; other months list all their days
        int max = day;
        // For example, with today on 15 March, March lists 1 to 15 (16 with addDay), while
        // February 2024 lists 29 days.
        if(pointer.get(Calendar.YEAR) != year || pointer.get(Calendar.MONTH) != month){
            max = pointer.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if(addDay){
            max++;
        }
        for(int id=1; id <= max; id++) {
            // Each step advances one calendar day, so with addDay a full past month ends on the
            // next month's 1st, such as 20240301 after February 2024.
            listDays.add(formatter_yyyyMMdd.format(pointer.getTimeInMillis()));
            listDates.add(pointer.getTime());
            pointer.add(Calendar.DATE, 1);
        }
        // Remembered so setAddDayAndRefreshDays can rebuild the same month.
        currentSelectedDateOfMonth = dateOfMonth;
    }

    public void setOnDateSelectionListener(HorizontalCalendarRecyclerViewAdapter.OnDateSelectionListener onDateSelectionListener) {
        this.onDateSelectionListener = onDateSelectionListener;
    }
}
