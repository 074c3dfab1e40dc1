package com.lansalor.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.widget.EditTextVerified;

/**
 * Utility methods to handle softkeyboard events.
 * For instance show/hide the software keyboard.
 */
public class KeyboardUtils {
    private static final String TAG = KeyboardUtils.class.getSimpleName();

    /**
     * method to manually open soft keyboard
     * @param context
     */
    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles: it hides the keyboard if it is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * hide keyboard from activity
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocusView = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (currentFocusView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusView.getWindowToken(), 0);
        }
    }

    /**
     * Hide keyboard from one view
     *
     * @param view
     */
    public static void hideSoftKeyboard(View view) {
        // Uses the application context, so no Activity is needed.
        InputMethodManager inputMethodManager =
                (InputMethodManager) AppSingleton.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * hide initially the keyboard in activity
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        try {
            // Applies when the window takes input focus; it does not hide a keyboard that is
            // already open.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Throwable t) {
            ArloLog.e(TAG, "Unable to hide keyboard");
        }
    }

    /**
     * Hide keyboard initially when the activity is launched & also when the area outside of the keyboard is touched
     *
     * @param activity
     */
    public static void hideKeyboardInitiallyAndOnTouchOutside(final Activity activity) {
        hideKeyboard(activity);

        // Replaces any touch listener already set on the content root.
        activity.findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Never swallow the click event
                hideSoftKeyboard(activity);
                return false;
            }
        });
    }

    /**
     * Hide keyboard initially when the activity is launched & also when the area outside of the keyboard is touched
     *
     * @param view
     * @param activity
     */
    public static void hideKeyboardInitiallyAndOnTouchOutside(View view, Activity activity) {
        hideKeyboardInitiallyAndOnTouchOutside(activity);
        hideKeyboardOnTouchOutsideView(view);
    }

    public static void hideKeyboardOnTouchOutsideView(final View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view.getClass() == Button.class) {
            return;
        }
        if (!(view instanceof EditText) && !(view instanceof EditTextVerified) &&
                !(view instanceof Button)) {
            // Overwrites any existing touch listener on the view.
            view.setOnTouchListener((view1, motionEvent) -> {
                hideSoftKeyboard(view);
                // Never swallow the click event
                return false;
            });

        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Containers get the listener too, then each child is visited recursively.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardOnTouchOutsideView(innerView);
            }
        }
    }

    public static void copyToClipboard(Context context, String data) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text doubles as the clip label.
        clipboard.setPrimaryClip(ClipData.newPlainText(data, data));
        Toast.makeText(context, context.getText(R.string.lib_recording_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }
}
