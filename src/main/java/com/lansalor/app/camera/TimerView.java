/*
 * Shows one timestamp as the default locale's short date, then " @ ", then its medium time.
 * Callers pass either epoch milliseconds or whole seconds, and both paths end in setNewTime. That
 * method formats with two formatters built in each constructor and kept per instance, so
 * setTimeZone can move both to a new zone together.
 */
package com.lansalor.app.camera;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lansalor.app.utils.AppTypeface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimerView extends TextView implements ITimerView
{
	private DateFormat df;
	private DateFormat tf;
	
	public TimerView(Context context) {
		super(context);
		df = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
		tf = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM);
		setup();
	}

	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		df = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
		tf = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM);
		setup();
	}

	private void setup() {
		this.setTypeface(AppTypeface.REGULAR);
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		switch (style) {
			case Typeface.BOLD:
				this.setTypeface(AppTypeface.BOLD);
				break;
			case Typeface.ITALIC:
				this.setTypeface(AppTypeface.ITALIC);
				break;
			case Typeface.NORMAL:
			default:
				this.setTypeface(AppTypeface.REGULAR);
				break;
		}
	}

	@Override
	public void updateTime(long new_time) {
		setNewTime(new_time);
	}

	@Override
	public void updateTime(int new_time_in_secs) {
		// Casting to long before multiplying keeps large values from overflowing int. For example,
		// 3,000,000 seconds times 1000 is 3,000,000,000, which is beyond int's maximum of about
		// 2,147,000,000.
		setNewTime((long)new_time_in_secs * 1000);
	}

	@Override
	public void setVisible(boolean visible) {
		// Uses INVISIBLE rather than GONE, so a hidden timer still keeps its space in the layout.
		if (!visible)
			setVisibility(View.INVISIBLE);
		else
			setVisibility(View.VISIBLE);
	}

	protected void setNewTime(long new_time) {
		Date date = new Date(new_time);
		
		String str_time = df.format(date) +" @ " + tf.format(date);
		setText(str_time);
	}

	public void setTimeZone(TimeZone tz) {
		this.df.setTimeZone(tz);
		this.tf.setTimeZone(tz);
	}


}
