/*
 * Shows a one-button alert with a required title and an optional subtitle as a support-library
 * dialog fragment. newInstance stores both strings in the arguments bundle, onCreate reads them
 * back and dismisses when the title is missing, and onCreateView fills the layout from them. The
 * button text, colour and click callback are plain fields, so they must be set before the view is
 * created to take effect, and unlike the strings they are not kept in the arguments.
 */
package com.lansalor.app.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public class ArloAlertSupportDialog extends DialogFragment {

    private static final String TAG = ArloAlertSupportDialog.class.getSimpleName();
    private String dialogTitle;
    private String dialogSubtitle;
    private PositiveButtonClickListener positiveButtonClick;
    private String okButtonText;
    private boolean isBlackButton = false;

    /**
     * Use this rather than the constructor so the title and subtitle travel in the arguments and
     * survive fragment recreation.
     */
    public static ArloAlertSupportDialog newInstance(String title, String subtitle) {
        Bundle args = new Bundle(2);
        args.putString("com.lansalor.app.TITLE", title);
        args.putString("com.lansalor.app.DESCRIPTION", subtitle);

        ArloAlertSupportDialog fragment = new ArloAlertSupportDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dialogTitle = getArguments().getString("com.lansalor.app.TITLE");
            dialogSubtitle = getArguments().getString("com.lansalor.app.DESCRIPTION");
        }
        // A null title, whether from missing arguments or a null passed to newInstance, ends the
        // dialog straight away.
        if (dialogTitle == null) {
            ArloLog.w(TAG, "Trying to open ArloAlertDialog without title parameter.");
            dismiss();
        }
    }

    public void setPositiveButtonCallback(PositiveButtonClickListener positiveButtonCallback) {
        positiveButtonClick = positiveButtonCallback;
    }

    public void setOKButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.arlo_dialog_alert, null, false);

        ArloTextView title =  rootView.findViewById(R.id.textTitle);
        // With a subtitle present the title is made bold to stand apart; without one it keeps the
        // layout's typeface and the subtitle view is hidden.
        if (dialogSubtitle != null) {
            title.setTypeface(AppTypeface.BOLD);
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        title.setText(dialogTitle);
        ArloTextView subTitle = (ArloTextView) rootView.findViewById(R.id.alert_dialog_text_subtitle);
        if (dialogSubtitle != null) {
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_medium));
            subTitle.setText(dialogSubtitle);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        ArloButton closeButton = rootView.findViewById(R.id.actionClose);
        // Runs the optional callback first and then dismisses, so dismissal happens only after the
        // callback returns.
        closeButton.setOnClickListener(view -> {
            if (positiveButtonClick != null) {
                positiveButtonClick.onPositiveButtonClick();
            }
            dismiss();
        });
        if (isBlackButton) {
            closeButton.setBackgroundResource(com.lansalor.commonresources.R.drawable.selector_button_black_rounded);
        } else {
            closeButton.setBackgroundResource(com.lansalor.commonresources.R.drawable.selector_button_green_rounded);
        }
        if (okButtonText != null) {
            closeButton.setText(okButtonText);
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            // The layout supplies its own title view, so the window's title bar is removed;
            // requestFeature must run before content is set, which is why it happens here.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    public void setBlackButton(boolean blackButton) {
        isBlackButton = blackButton;
    }

    public interface PositiveButtonClickListener {
        void onPositiveButtonClick();
    }
}
