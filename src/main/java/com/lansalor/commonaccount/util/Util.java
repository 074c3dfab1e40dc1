package com.lansalor.commonaccount.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.lansalor.commonaccount.R;
import com.lansalor.commonaccount.handleResponseParsingListener;
import com.lansalor.logger.ArloLog;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers shared by the account screens: the stack of open account activities, the one shared
 * progress dialog, toasts, the soft keyboard and the network check.
 */
public final class Util {

    private static final List<Activity> activityStack = new ArrayList<>();

    private static ProgressDialog progressDialog;

    /**
     * Drops emoji (surrogate pairs and other symbols) from typed or pasted text, so the profile
     * fields only take plain text.
     */
    public static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source.charAt(i));
                }
            }
            return kept;
        }
    };

    private Util() {
    }

    public static synchronized void addActivityIntoStack(Activity activity) {
        activityStack.add(activity);
    }

    public static synchronized void removeThisActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Shows the shared progress dialog over the given activity, replacing one shown before.
     */
    public static void showProgressDialog(Activity activity, String message, boolean cancelable) {
        hideProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The dialog's window is already gone with its activity.
            }
            progressDialog = null;
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken, int flags) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, flags);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * How long an error or info banner stays up before it hides itself.
     */
    private static final long BANNER_DURATION_MS = 3000;

    /**
     * Hides a banner that was just made visible, after BANNER_DURATION_MS.
     */
    public static void hideErrorBanner(final TextView banner) {
        banner.postDelayed(() -> banner.setVisibility(View.GONE), BANNER_DURATION_MS);
    }

    /**
     * Shows a message in the banner row of a screen and hides the row again after
     * BANNER_DURATION_MS.
     */
    public static void voiceVerificationSnackBar(Activity activity, final LinearLayout bannerLayout, TextView bannerText, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        bannerText.setText(message);
        bannerLayout.setVisibility(View.VISIBLE);
        bannerLayout.postDelayed(() -> bannerLayout.setVisibility(View.GONE), BANNER_DURATION_MS);
    }

    /**
     * Sets the height of a list that sits inside a scroll view to the sum of its rows, so the
     * scroll view shows every row.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Answers of the account back end reach the screens only when it reported success (the
     * RestController sends the others to error()), so an answer here is a success; a missing one
     * is reported as a server that did not answer.
     */
    public static void handleResponseCodeParsing(Activity activity, Object response, handleResponseParsingListener listener) {
        if (response != null) {
            listener.onSuccess();
        } else {
            listener.onFailure(activity.getString(R.string.cam_error_server_not_responding));
        }
    }

    public static void showLog(String tag, String message) {
        ArloLog.d(tag, message);
    }

    public static void showError(String tag, String message) {
        ArloLog.e(tag, message);
    }

    /**
     * Keeps the emoji filter on the field (next to the filters it already has) and clears the
     * error of its layout as soon as the text is edited.
     */
    public static void setFilters(EditText editText, final TextInputLayout textInputLayout) {
        if (editText == null) {
            return;
        }
        InputFilter[] filters = editText.getFilters();
        if (!Arrays.asList(filters).contains(EMOJI_FILTER)) {
            InputFilter[] withEmoji = Arrays.copyOf(filters, filters.length + 1);
            withEmoji[filters.length] = EMOJI_FILTER;
            editText.setFilters(withEmoji);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textInputLayout != null && textInputLayout.getError() != null) {
                    textInputLayout.setError(null);
                    textInputLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Focus handling of the optional fields: the error is cleared either way, and a focused field
     * gets the normal hint color back.
     */
    public static void setFocusListener(EditText editText, final TextInputLayout textInputLayout, final Context context) {
        if (editText == null) {
            return;
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textInputLayout.setError(null);
                textInputLayout.setErrorEnabled(false);
                if (hasFocus) {
                    setInputTextLayoutColor(context.getResources().getColor(R.color.cam_arlo_hint_color), textInputLayout);
                }
            }
        });
    }

    /**
     * Colors the hint (floating label) of the layout, e.g. the warning color next to an error.
     */
    public static void setInputTextLayoutColor(int color, TextInputLayout textInputLayout) {
        if (textInputLayout == null) {
            return;
        }
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        textInputLayout.setDefaultHintTextColor(colorStateList);
        textInputLayout.setHintTextColor(colorStateList);
    }

    /**
     * The banner text for a failed request: no network when the host could not be reached, else
     * the server did not respond.
     */
    public static String NetworkErrorHandler(Activity activity, Throwable throwable) {
        if (activity == null) {
            return throwable != null ? throwable.getMessage() : null;
        }
        if (!isNetworkAvailable(activity) || throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return activity.getString(R.string.error_no_internet_connection);
        }
        return activity.getString(R.string.cam_error_server_not_responding);
    }
}
