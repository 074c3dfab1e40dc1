/*
 * Shows a horizontal row of the last maxDaysToDisplay days, ending today in the given time zone.
 * refreshDays fills two parallel lists, yyyyMMdd keys and matching Dates, and items holds the keys
 * that have content. A day is highlighted and clickable when its key is in items or, outside
 * history mode, when it is the last position, which is today. Clicking such a day stores its index
 * in selected, tells the listener and rebinds. selected is -1 when no day is chosen.
 */
package com.lansalor.app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class HorizontalCalendarRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalCalendarRecyclerViewAdapter.DateViewHolder> implements View.OnClickListener {
    public static final String TAG = HorizontalCalendarRecyclerViewAdapter.class.getCanonicalName();
    /**
     * Default of 8 days; the constructor keeps it when given -1.
     */
    public int maxDaysToDisplay = 8;
    /**
     * listDays and listDates share indexes: the key at index i belongs to the Date at index i.
     */
    ArrayList<String> listDays = new ArrayList<>();
    ArrayList<Date> listDates = new ArrayList<>();
    ArrayList<String> items = new ArrayList<>();
    RecyclerView mRecyclerView;
    int selected;
    /**
     * Locale.US keeps day numbers and keys in Western digits whatever the device locale.
     */
    SimpleDateFormat formatterDay = new SimpleDateFormat("d", Locale.US);
    SimpleDateFormat formatter_yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private OnDateSelectionListener onDateSelectionListener;
    private boolean isHistory = false;
    int colorSelected;
    int colorUnselected;
    int colorHistory;
    private TimeZone timeZone;

    public HorizontalCalendarRecyclerViewAdapter(Context ctx, TimeZone timeZone, int maxNumberOfDaysShown) {
        colorSelected = AttrUtil.getColorFromAttr(ctx, android.R.attr.textColorTertiary);
        colorUnselected = AttrUtil.getColorFromAttr(ctx, R.attr.uiColorPrimary);
        colorHistory = AttrUtil.getColorFromAttr(ctx, android.R.attr.textColor);

        this.timeZone = timeZone;
        formatterDay.setTimeZone(timeZone);
        formatter_yyyyMMdd.setTimeZone(timeZone);

        if (maxNumberOfDaysShown != -1) {
            maxDaysToDisplay = maxNumberOfDaysShown;
        }
        // No day is selected until a click or setSelectedDay.
        selected = -1;
        refreshDays();
    }

    /**
     * Only the formatters change; the lists use the new zone at the next refreshDays call.
     */
    public void setTimezone(TimeZone timezone) {
        this.timeZone = timezone;
        formatterDay.setTimeZone(timezone);
        formatter_yyyyMMdd.setTimeZone(this.timeZone);
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * Keeps the selection by day key: with 8 days and index 7 (today) selected, shrinking to 5
     * rebuilds the list and finds today at index 4; a day that falls outside the new range leaves
     * selected at -1.
     */
    public void setMaxDaysToDisplay(int maxNumberOfDaysShown) {
        String selectedDay = selected >= 0 && selected < listDays.size() ? listDays.get(selected) : null;
        this.maxDaysToDisplay = maxNumberOfDaysShown;
        refreshDays();
        selected = selectedDay != null ? listDays.indexOf(selectedDay) : -1;
        notifyDataSetChanged();
    }

    public void setDayItems(ArrayList<String> list) {
        // Copies the list and does not notify, so rows change only on the next rebind.
        items = new ArrayList<>(list);
    }

    public void setRecyclerView(RecyclerView rView) {
        this.mRecyclerView = rView;
    }

    @Override
    public int getItemCount() {
        return listDays.size();
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        holder.textView.setText(formatterDay.format(listDates.get(position)));
        String daysHasItem = listDays.get(position);
        // Example with 8 days and history off: position 7 is today and is always highlighted even
        // without content.
        if (items.contains(daysHasItem) || (!isHistory && position == maxDaysToDisplay - 1)) {
            holder.textView.setTextColor(isHistory ? colorHistory : colorSelected);
            holder.textView.setAlpha(1f);
            holder.dot.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(colorUnselected);
            holder.textView.setAlpha(0.8f);
            holder.dot.setVisibility(View.GONE);
        }

        // The selected day's style overrides the one above: circle background, selected color and
        // no dot.
        if (position == selected) {
            holder.itemView.setBackgroundResource(R.drawable.horizontal_calendar_item_circle);
            holder.textView.setTextColor(colorSelected);
            holder.dot.setVisibility(View.GONE);
        } else {
            holder.itemView.setBackgroundResource(R.color.arlo_transparent);
        }
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_calendar_item_layout, null);
        DateViewHolder dvh = new DateViewHolder(v);
        return dvh;
    }

    @Override
    public void onClick(View v) {
        // setRecyclerView must be called before any click, because the position comes from that
        // view's layout.
        int adapterPosition = mRecyclerView.getChildLayoutPosition(v);
        String daysHasItem = listDays.get(adapterPosition);

        // The same rule as in binding, so only highlighted days respond to clicks.
        if (items.contains(daysHasItem) || (!isHistory && adapterPosition == maxDaysToDisplay - 1)) {
            selected = adapterPosition;
            if (onDateSelectionListener != null) {
                onDateSelectionListener.onDateSelected(listDates.get(adapterPosition), true);
            }
            notifyDataSetChanged();
        }
    }

    public interface OnDateSelectionListener {
        void onDateSelected(Date date, boolean fromUser);
    }

    /**
     * Throws IndexOutOfBoundsException while selected is -1.
     */
    public Date getSelectedDate() {
        return listDates.get(selected);
    }

    /**
     * An unknown day leaves the selection unchanged.
     */
    public void setSelectedDay(String day) {
        if (listDays.contains(day)) {
            selected = listDays.indexOf(day);
            notifyDataSetChanged();
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Example with 8 days: the calendar moves back 7 days from now, then adds 8 entries one day
     * apart, so the last entry is today; each Date keeps the current time of day.
     */
    public void refreshDays() {
        // start maxDaysToDisplay - 1 days before today
        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
        cal.setTimeZone(timeZone);
        cal.setTimeInMillis(System.currentTimeMillis());

        cal.add(Calendar.DAY_OF_YEAR, -(maxDaysToDisplay - 1));

        listDays.clear();
        listDates.clear();

        for (int i = 0; i <= maxDaysToDisplay - 1; i++) {
            listDays.add(formatter_yyyyMMdd.format(cal.getTimeInMillis()));
            listDates.add(cal.getTime());
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    public void setOnDateSelectionListener(OnDateSelectionListener onDateSelectionListener) {
        this.onDateSelectionListener = onDateSelectionListener;
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        ArloTextView textView;
        View dot;
        View selectionIndicator;
        public DateViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.horizontal_calendar_item_textview);
            dot = itemView.findViewById(R.id.horizontal_calendar_item_dot);
        }
    }
}
