/*
 * Models a settings-list row whose seek bar position is an index into an array of allowed values.
 * Each public constructor builds that array and sets the highest position: a full range, a stepped
 * range that ends exactly on maximum, or a caller's list. getValueForSeekbar turns the stored
 * value into a position for display, and onValueChanged turns a position the user picked back into
 * a value. The title, value text, colour, content and optional ValueStringifier only change how
 * the value is shown.
 */
package com.lansalor.ui.entryadapter;

import android.text.TextUtils;

import com.lansalor.ui.utils.R;

import java.util.List;

/**
 * This class represents a setting or preference item to be inserted in the list of all preferences
 */
public class EntryItemSeekBar extends EntryItem
{
	/**
	 * Supplies custom text for a value; stringifyValue falls back to the plain decimal form when
	 * none is set.
	 */
	public interface ValueStringifier
	{
		String stringify(int val);
	}

	private int value = 0;
	private int minimum = 0;
	private int maximum = 100;
	private boolean showTitle = true;
	private boolean showValue = true;
	private boolean shouldStringifyValue = true;
	private int valueTextColorId = 0;
	private String content = null;
	private ValueStringifier stringifier;

	private EntryItemSeekBarSettings entryItemSeekBarSettings = new EntryItemSeekBarSettings(false, false);

	/**
	 * Highest seek bar position, built by the constructors as values.length - 1; setValues does
	 * not change it.
	 */
	private int maximumSeekBarValue = 0;
	/**
	 * Maps each seek bar position to its real value; when null, positions and values are the same
	 * number.
	 */
	private int[] values;

	public void applySettings(EntryItemSeekBarSettings entryItemSeekBarSettings)
	{
		this.entryItemSeekBarSettings = entryItemSeekBarSettings;
	}

	private EntryItemSeekBar(String title, String description, int value)
	{
		super(title, description);
		this.value = value;

		// Every seek bar row is given this layout resource.
		setCustomLayoutResource(R.layout.list_item_entry_seekbar);
	}

	public EntryItemSeekBar(String title, String description, int value, int minimum, int maximum)
	{
		this(title, description, value);
		this.minimum = minimum;
		this.maximum = maximum;
		maximumSeekBarValue = maximum - minimum;
		// Requires maximum >= minimum; minimum 5 and maximum 8 give {5,6,7,8} and positions 0 to
		// 3.
		this.values = new int[maximumSeekBarValue + 1];

		for (int i = 0; i < values.length; i++)
		{
			values[i] = i + minimum;
		}
	}
	
	public EntryItemSeekBar(String title, String description, int value, int minimum, int maximum, int step)
	{
		this(title, description, value);
		this.minimum = minimum;
		this.maximum = maximum;
		int diffMinimumMaximum = maximum - minimum;
		// A step of zero makes this division throw ArithmeticException. A partial last step adds
		// one more position: minimum 0, maximum 10, step 3 gives 10 / 3 = 3, remainder 1, so 4.
		maximumSeekBarValue = (diffMinimumMaximum / step);
		if (diffMinimumMaximum % step != 0)
		{
			maximumSeekBarValue++;
		}
		this.values = new int[maximumSeekBarValue + 1];

		for (int i = 0; i < values.length; i++)
		{
			values[i] = minimum + step * i;
		}
		//correct for last value to be equal to maximum
		if(values[maximumSeekBarValue] != maximum)
		{
			// Continuing the example, 0,3,6,9,12 becomes 0,3,6,9,10, so the end of the bar lands
			// exactly on maximum.
			values[maximumSeekBarValue] = maximum;
		}
	}

	public EntryItemSeekBar(String title, String description, int value, List<Integer> values)
	{
		this(title, description, value);
		maximumSeekBarValue = (values.size() - 1);
		// The list must be non-empty and hold no nulls; minimum and maximum are just the first and
		// last entries, so they are the true bounds only when the list is sorted.
		minimum = values.get(0);
		maximum = values.get(values.size() - 1);
		this.values = new int[values.size()];

		for (int i = 0; i < values.size(); i++)
		{
			this.values[i] = values.get(i);
		}
	}

	public EntryItemSeekBarSettings getEntryItemSeekBarSettings()
	{
		return entryItemSeekBarSettings;
	}

	public int getValueForSeekbar()
	{
		if (values != null)
		{
			// Returns the index of an exact match, otherwise of the nearest value; on a tie the
			// earlier index wins because the comparison is strict. With {0,3,6,9,10} and value 5
			// the search moves to 1 (distance 2), then 2 (distance 1), and returns 2.
			int valueCorrespondingPos = 0;
			for (int i = 0; i < values.length; i++)
			{
				if (values[i] == value)
				{
					valueCorrespondingPos = i;
					break;
				}
				else if (Math.abs(value - values[i]) < Math.abs(value - values[valueCorrespondingPos]))
				{
					valueCorrespondingPos = i;
				}
			}
			return valueCorrespondingPos;
		}
		else
		{
			return value;
		}
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public int getMinimum()
	{
		return minimum;
	}

	/**
	 * Only updates the reported bound; values and the seek bar maximum keep what the constructor
	 * built.
	 */
	public void setMinimum(int minimum)
	{
		this.minimum = minimum;
	}

	public int getMaximum()
	{
		return maximum;
	}

	public int getMaximumForSeekBar()
	{
		return maximumSeekBarValue;
	}

	/**
	 * Only updates the reported bound; values and getMaximumForSeekBar are not rebuilt.
	 */
	public void setMaximum(int maximum)
	{
		this.maximum = maximum;
	}

	public int[] getValues()
	{
		return values;
	}

	/**
	 * Stores the given array itself, while getMaximumForSeekBar still reports the constructor's
	 * count.
	 */
	public void setValues(int[] values)
	{
		this.values = values;
	}

	public boolean isShouldStringifyValue()
	{
		return shouldStringifyValue;
	}

	public void setShouldStringifyValue(boolean shouldStringifyValue)
	{
		this.shouldStringifyValue = shouldStringifyValue;
	}

	/**
	 * Takes a seek bar position, not a value: position 4 of {0,3,6,9,10} stores 10. A position
	 * outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public int onValueChanged(int value)
	{
		if (values != null)
		{
			this.value = values[value];
		}
		else
		{
			this.value = value;
		}
		return this.value;
	}

	public ValueStringifier getStringifier()
	{
		return stringifier;
	}

	public void setStringifier(ValueStringifier stringifier)
	{
		this.stringifier = stringifier;
	}

	public String stringifyValue(int value)
	{
		if (stringifier != null)
		{
			return stringifier.stringify(value);
		}
		else
		{
			return String.valueOf(value);
		}
	}

	@Override
	public boolean isSeekBar()
	{
		return true;
	}

	public boolean isShowValue()
	{
		return showValue;
	}

	public void setShowValue(boolean showValue)
	{
		this.showValue = showValue;
	}

	public void setShowTitle(boolean showTitle)
	{
		this.showTitle = showTitle;
	}

	public boolean isShowTitle()
	{
		return showTitle;
	}

	public int getValueTextColorId()
	{
		return valueTextColorId;
	}

	public void setValueTextColorId(int valueTextColorId)
	{
		this.valueTextColorId = valueTextColorId;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
	/**
	 * True only for a non-null, non-empty content string.
	 */
	public boolean isShowContent()
	{
		return content != null && !TextUtils.isEmpty(content);
	}
}
