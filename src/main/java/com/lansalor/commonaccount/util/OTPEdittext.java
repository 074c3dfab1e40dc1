/*
 * An OTP input field that keeps the selection start away from index 0 whenever there is text, then
 * passes the reported selection bounds to an optional listener.
 */
package com.lansalor.commonaccount.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OTPEdittext extends AppCompatEditText {
    /**
     * Stays null until set; while null, selection changes are not forwarded.
     */
    private OnSelectionChangeListener onSelectionChangeListener;

    public OTPEdittext(Context context) {
        super(context);
    }

    public OTPEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OTPEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keep the cursor from being placed before the first character
        if (getText().length() > 0 && selStart == 0) {
            // Changing the selection runs this method again with start 1, so the check does not
            // trigger a second time.
            setSelection(1, selEnd);
        }

        if (onSelectionChangeListener != null) {
            // Gets the bounds this call received, even when they were just adjusted above.
            onSelectionChangeListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
