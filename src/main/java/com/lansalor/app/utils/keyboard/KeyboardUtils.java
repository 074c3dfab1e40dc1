package com.lansalor.app.utils.keyboard;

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
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.logger.ArloLog;

public class KeyboardUtils {
    private static final String TAG = KeyboardUtils.class.getSimpleName();

    /**
     * This toggles the keyboard instead of only showing it, so it assumes the keyboard is hidden
     * when called.
     */
    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Helper to hide the keyboard
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through a focused view's window token. With no focused view there
        // is no token, so nothing happens.
        View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    /**
     * Helper to hide the soft keyboard
     *
     * @param v The view whose window token should be used to hide the keyboard
     */
    public static void hideSoftKeyboard(View v) {
        // The service comes from the app-wide instance, so a view is enough and no activity is
        // needed.
        InputMethodManager imm = (InputMethodManager) AppSingleton.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Helper to hide the keyboard with the window set that it starts hidden
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // This only changes the window's soft-input mode for later focus changes. Any
            // Throwable is logged and swallowed, so callers never see a failure.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Throwable e) {
            // we may receive NPE's or other exceptions. no need to fail
            ArloLog.w(TAG, "Unable to hide keyboard", e);
        }
    }

    /**
     * Helper to hide the soft keyboard initially and when tapped outside the
     * input field
     */
    public static void hideKeyboardInitiallyAndOnTouchOutside(final Activity activity) {
        hideKeyboard(activity);
        // Unlike hideKeyboard, this dereferences activity and needs it non-null. Returning false
        // leaves the touch unconsumed, so normal dispatch continues.
        activity.findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(activity);
                return false;
            }
        });
    }

    /**
     * Helper to hide the soft keyboard initially and when tapped outside the
     * input field
     */
    public static void hideKeyboardInitiallyAndOnTouchOutside(View view, final Activity activity) {
        hideKeyboardInitiallyAndOnTouchOutside(activity);
        hideKeyboardOnTouchOutsideView(view);
    }

    /**
     * This walks the view tree and replaces the touch listener on every view except text fields
     * and buttons. Those keep their own handling; their children are still visited.
     */
    public static void hideKeyboardOnTouchOutsideView(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view.getClass() == Button.class) {
            return;
        }
        if (    !(view instanceof android.widget.EditText) &&
                !(view instanceof EditTextVerified) &&
                !(view instanceof Button) ) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(view);
                return false;
            });
        }
        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardOnTouchOutsideView(innerView);
            }
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is used as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getText(R.string.lib_recording_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

}
