/*
 * Shows a dialog whose body is a view pager of EducationalItem pages taken from the fragment
 * arguments. A missing, empty or unreadable list dismisses the dialog at once. onCreateView
 * applies the configuration fields, routes the OK and secondary buttons to the listener, and
 * registers the fragment as a layout change listener. That listener resizes the dialog window to
 * fit the content, capped just under the screen height.
 */
package com.lansalor.app.educational;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.logger.ArloLog;
import com.lansalor.recordingviewpager.pageindicator.CirclePageIndicator;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;

/**
 * Dialog that pages through EducationalItem entries, with optional page dots, a checkbox and
 * a secondary button. Setters take effect only if called before onCreateView, which reads them
 * once.
 */
public class EducationalDialogFragment  extends DialogFragment implements View.OnLayoutChangeListener {

    public static final String TAG = EducationalDialogFragment.class.getName();

    private boolean bShowCheckbox = true;
    private boolean bShowSecondaryButton = false;
    private boolean bDismissOnOk = true;
    private String sBtnOkText;
    private String sBtnSecondaryText;
    /**
     * -1 means use the theme's colorSecondary for the active page dot.
     */
    private int indicatorFillColor = -1;

    /**
     * Optional; both button handlers check for null before calling it.
     */
    private OnEducationalDialogActionListener onActionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.educational_dialog_layout, null);
        RecordingViewPager viewPager = view.findViewById(R.id.educational_dialog_viewpager);
        // Sizes the pager to its tallest page so the dialog does not change height when paging.
        viewPager.setHeightAsMaxChildHeight(true);

        ArrayList<EducationalItem> educationalItems;
        try {
            // The unchecked cast, a missing arguments bundle or a wrong stored type all end in the
            // catch below, which dismisses the dialog.
            educationalItems = (ArrayList<EducationalItem>) getArguments().getSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST");
            if (educationalItems == null || educationalItems.isEmpty()) {
                dismiss();
                return view;
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when reading ArrayList from arguments. Message: " + e.getMessage());
            dismiss();
            return view;
        }

        // Arguments are known to be present here because the read above succeeded; the layout type
        // defaults to 1.
        int layoutType = getArguments().getInt("com.lansalor.app.EDUCATIONAL_ITEMS_LAYOUT", 1);

        EducationalViewPagerAdapter viewPagerAdapter = new EducationalViewPagerAdapter(educationalItems);
        viewPagerAdapter.setLayoutType(layoutType);
        viewPager.setAdapter(viewPagerAdapter);
        // A negative 1 dp margin makes neighbouring pages overlap by that amount.
        viewPager.setPageMargin(-PixelUtil.dpToPx(getActivity(), 1));
        getResources();

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.educational_dialog_circle_page_indicator);

        // Page dots appear only with two or more pages; a single page hides the indicator.
        if (educationalItems.size() > 1) {

            circlePageIndicator.setFillColor(indicatorFillColor == -1? AttrUtil.getColorFromAttr(getActivity(), R.attr.colorSecondary): indicatorFillColor);
            circlePageIndicator.setPageColor(AttrUtil.getColorFromAttr(getActivity(), android.R.attr.textColorSecondary));
            circlePageIndicator.setStrokeWidth(0);
            circlePageIndicator.setRadius(PixelUtil.dpToPx(getActivity(), 5));
            circlePageIndicator.setRecordingViewPager(viewPager);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }

        final ArloCheckBox checkBoxDontShowAgain =
                (ArloCheckBox) view.findViewById(R.id.educational_dialog_checkbox_dont_show_again);

        Button buttonOk = (Button) view.findViewById(R.id.actionOk);

        if (sBtnOkText != null) {
            buttonOk.setText(sBtnOkText);
        }
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    // Passes true when the "don't show again" box is unchecked, so the flag means
                    // "keep showing".
                    onActionListener.onActionOk(!checkBoxDontShowAgain.isChecked());
                }
                // With bDismissOnOk false the dialog stays open after OK and the caller must
                // dismiss it.
                if (bDismissOnOk) {
                    dismiss();
                }
            }
        });


        if (!bShowCheckbox) {
            checkBoxDontShowAgain.setVisibility(View.GONE);
        }

        // Custom text is applied even if the button is then hidden.
        Button buttonSecondary = (Button) view.findViewById(R.id.actionClose);
        if(sBtnSecondaryText != null) {
            buttonSecondary.setText(sBtnSecondaryText);
        }

        if (bShowSecondaryButton) {
            buttonSecondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onActionCancel();
                    }
                    // Unlike OK, the secondary button always dismisses.
                    dismiss();
                }
            });
        } else {
            buttonSecondary.setVisibility(View.GONE);
        }

        view.addOnLayoutChangeListener(this);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        try {
            // Requesting no title can throw once content is set; a failure is only logged and the
            // dialog is still returned.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            ArloLog.w(TAG, "Exception when requesting FEATURE_NO_TITLE");
        }
        return dialog;
    }

    public void setOnEducationalActionListener(OnEducationalDialogActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setShowCheckbox(boolean bShowCheckbox) {
        this.bShowCheckbox = bShowCheckbox;
    }

    public void setIndicatorFillColor(int indicatorFillColor) {
        this.indicatorFillColor = indicatorFillColor;
    }

    public void setShowSecondaryButton(boolean bShowSecondaryButton) {
        this.bShowSecondaryButton = bShowSecondaryButton;
    }

    public void setsBtnOkText(String sBtnOkText) {
        this.sBtnOkText = sBtnOkText;
    }

    public void setsBtnSecondaryText(String sBtnSecondaryText) {
        this.sBtnSecondaryText = sBtnSecondaryText;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // Layout changes can arrive before the dialog or its window exists, or after they are
        // gone.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Point screenSize = new Point();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getSize(screenSize);

        // Plain pixels, not dp, kept free below the capped height.
        final int offset = 30;

        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int maxViewHeight = screenSize.y - (offset);
        // The listener is registered on the root view, so the height is capped only when that root
        // is a ScrollView; otherwise the window wraps content. With a 1920 px screen and a 2500 px
        // child, the height becomes 1890.
        if (v != null && v instanceof ScrollView) {
            ViewGroup viewGroup = (ViewGroup) v;
            if (viewGroup.getChildCount() > 0) {
                View childView = viewGroup.getChildAt(0);

                if (childView != null) {
                    height = Math.min(childView.getMeasuredHeight(), maxViewHeight);
                }
            }
        }

        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height);
    }
}
