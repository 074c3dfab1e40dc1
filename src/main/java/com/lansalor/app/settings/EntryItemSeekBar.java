/*
 * Models a settings row drawn with a seek-bar layout, translating between seek-bar positions
 * 0..maximumSeekBarValue and real setting values through the lookup table values. The public
 * constructors build that table from a contiguous range, a stepped range or an explicit list.
 * getValueForSeekbar maps the stored value to the nearest position for display, and onValueChanged
 * maps a moved position back to a value and stores it. stringifyValue formats values for display
 * and falls back to plain decimal text.
 */
package com.lansalor.app.settings;

import com.annimon.stream.Stream;
import com.lansalor.app.R;

import java.util.List;

public class EntryItemSeekBar extends EntryItem {
		
	private int value = 0;
	private int minimum = 0;
	private int maximum = 100;	
	private boolean showTitle = true;
	private boolean showValue = true;
	/**
	 * Stays at the (false, false) default until applySettings replaces it.
	 */
	private EntryItemSeekBarSettings entryItemSeekBarSettings = new EntryItemSeekBarSettings(false, false);
	
	
	/**
	 * Highest seek-bar position; positions run 0..maximumSeekBarValue, so values holds
	 * maximumSeekBarValue + 1 entries.
	 */
	private int maximumSeekBarValue = 0;
	private int[] values;
	private ValueStringifier stringifier;
	
	public void applySettings(EntryItemSeekBarSettings entryItemSeekBarSettings) {
		this.entryItemSeekBarSettings = entryItemSeekBarSettings;
	}

	/**
	 * Shared by every public constructor; it selects the seek-bar layout and leaves values null
	 * until the caller fills it.
	 */
	private EntryItemSeekBar(String title, String subtitle, int value) {
		super(title, subtitle);
		this.value = value;
		setCustomLayoutResource(R.layout.list_item_entry_seekbar);
	}
	
	public EntryItemSeekBar(String title, String subtitle, int value, int min, int maximum) {
		this(title, subtitle, value);
		minimum = min;
		this.maximum = maximum;
		this.maximumSeekBarValue = maximum - min;
		this.values = new int[maximumSeekBarValue + 1];
		
		for (int i = 0; i < values.length; i++) {
			values[i] = i + min;
		}
	}

	/**
	 * Positions are step apart and a partial last step gets its own position: min 0, max 10, step
	 * 3 gives 10/3 = 3, remainder 1 so 4, and the table 0,3,6,9,12 becomes 0,3,6,9,10.
	 */
	public EntryItemSeekBar(String title, String subtitle, int value, int minimum, int maximum, int step) {
		this(title, subtitle, value);
		this.minimum = minimum;
		this.maximum = maximum;
		this.maximumSeekBarValue = (maximum - minimum) / step;
		if( (maximum - minimum) % step != 0 )
			maximumSeekBarValue++;
		
		this.values = new int[maximumSeekBarValue + 1];
		
		for (int i = 0; i < values.length; i++) {
			values[i] = i * step + minimum;
		}
		// the last position always maps to the exact maximum
		if( values[maximumSeekBarValue] != maximum)
			values[maximumSeekBarValue] = maximum;
	}

	/**
	 * This is used when the values in the seekbar are not linear/even
	 */
	public EntryItemSeekBar(String title, String subtitle, int value, List<Integer> values) {	
		// minimum and maximum come from the first and last list entries as given, not from
		// sorting, and an empty list throws from values.get(0).
		this(title, subtitle, value);	
		this.maximumSeekBarValue = values.size() - 1;
		this.minimum = values.get(0);
		this.maximum = values.get(values.size() - 1);
		this.values = new int[values.size()];
		
		Stream.of(values).forEachIndexed((index, item) -> {
            this.values[index] = item;
		});
	}

	public EntryItemSeekBarSettings getEntryItemSeekBarSettings() {
		return this.entryItemSeekBarSettings;
	}
	
	public interface ValueStringifier {
	    String stringify( int value );
	}

	/**
	 * Returns the position whose table value equals value, or else the closest one, keeping the
	 * earlier index on ties; with values {0,3,6,9,10} and value 7 it returns 2. With no table the
	 * raw value is the position, and an empty table gives 0.
	 */
	public int getValueForSeekbar() {
		int val = value;
		if( values != null ) {
			val = 0;
			for( int i = 0; i < values.length; i++ ) {
				if( values[i] == value ) {
					val = i;
					break;
				}
				else if( Math.abs(value - values[i]) < Math.abs(value - values[val]) ) {
					val = i;
				}
			}
		}
		return val;
	}
	
	public int getValue() {
		return value;
	}

	public void setValue( int value ) {
		this.value = value;
	}

	public int getMinimum() {
		return minimum;
	}

	/**
	 * Only stores the field; the position table is not rebuilt.
	 */
	public void setMinimum( int minimum ) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}
	
	public int getMaximumForSeekBar() {
		return maximumSeekBarValue;
	}

	public void setMaximum( int maximum ) {
		this.maximum = maximum;
	}

	public int[] getValues() {
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
	}

	/**
	 * Takes a seek-bar position, not a value; with a table it stores values[position], so the
	 * position must lie within the table.
	 */
	public int onValueChanged( int value ) {
		if( values != null ) {
			this.value = values[value];
		}
		else this.value = value;
		return this.value;
	}
	
	public ValueStringifier getStringifier() {
		return stringifier;
	}

	public void setStringifier(ValueStringifier stringifier) {
		this.stringifier = stringifier;
	}

	public String stringifyValue(int value) {
		if( stringifier != null )
			return stringifier.stringify(value);
		else return String.valueOf(value);
	}
	
	public boolean isShowValue() {
		return showValue;
	}

	public void setShowValue( boolean showValue ) {
		this.showValue = showValue;
	}
	
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public boolean isShowTitle() {
		return showTitle;
	}
	
	@Override
	public boolean isSeekBar() {
		return true;
	}
}
