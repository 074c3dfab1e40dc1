/*
 * Presents a series of BabyCamTutorialItem pages in a ViewPager inside a dialog, with page dots
 * and two command buttons whose labels come from the current item. newInstance stores the item
 * list and fullscreen flag in the arguments, onCreate reads them, and onCreateView builds the
 * layout, adapter and dots from that list. Button clicks either advance the pager or close the
 * dialog. Before dismissing, they turn off bReportActionOnDismiss, so onDismiss reports a cancel
 * only when the dialog closed some other way. The registered action listener learns of OK, skip or
 * cancel.
 */
package com.lansalor.app.educational;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a pager of BabyCamTutorialItem pages. The arguments must carry the item list under
 * "com.lansalor.app.EDUCATIONAL_ITEMS_LIST".
 */
public class BabyCamTutorialDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String IS_FULLSCREEN = "com.lansalor.app.IS_FULLSCREEN";
    private List<BabyCamTutorialItem> babyCamTutorialList = new ArrayList<>();
    private BabyCamTutorialPagerAdapter babyCamTutorialPagerAdapter;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * One dot per item; the array is rebuilt on each page change.
     */
    private TextView[] dots;

    private ArloButton commandButton1;
    private ArloTextView commandButton2;

    private boolean isFullscreen;
    /**
     * This listener is handed to the pager adapter only in onCreateView, so it must be set before
     * the view is created for the pages to receive it. onClick and onDismiss read the field
     * directly.
     */
    private OnEducationalDialogActionListener onActionListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private LinearLayout mBottomLayout = null;
    /**
     * Stays true unless an OK or skip click closed the dialog, in which case onDismiss does not
     * also send onActionCancel.
     */
    private boolean bReportActionOnDismiss = true;

    /**
     * Create a Babycam Tutorial instance
     * @return fragment instance
     */
    public static BabyCamTutorialDialogFragment newInstance(Bundle args, boolean isFullscreen) {
        // The flag is written into the caller's own bundle, which then becomes the fragment's
        // arguments.
        args.putBoolean(IS_FULLSCREEN, isFullscreen);
        BabyCamTutorialDialogFragment fragment = new BabyCamTutorialDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            isFullscreen = getArguments().getBoolean(IS_FULLSCREEN);
            // Fullscreen uses a translucent-decor theme without an action bar; otherwise a plain
            // light theme is used. Both have no frame.
            setStyle(STYLE_NO_FRAME, isFullscreen ? android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor : android.R.style.Theme_Holo_Light);
            // Without arguments, the list stays the empty list from the field initializer.
            babyCamTutorialList = (ArrayList<BabyCamTutorialItem>) getArguments().getSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View v;
        // The first item decides the layout, so the list must hold at least one item by this
        // point. A first page of the add-sound type gets the button-aligned layout.
        if(babyCamTutorialList.get(0).type == EducationalLayerItem.EducationalLayerItemType.BBCAddSound){
            v = inflater.inflate(R.layout.educational_babycam_tutorial_button_aligned, container, false);
        } else {
            v = inflater.inflate(R.layout.educational_babycam_tutorial, container, false);
        }

        commandButton1 = v.findViewById(R.id.actionOk);
        commandButton1.setOnClickListener(this);
        commandButton2 = v.findViewById(R.id.actionClose);
        commandButton2.setOnClickListener(this);
        // The close text view starts hidden and is shown, underlined, only when the first item's
        // second title is the localized skip text.
        if(!babyCamTutorialList.isEmpty()) {
            commandButton2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(babyCamTutorialList.get(0).buttonTitle2) && babyCamTutorialList.get(0).buttonTitle2.equals(getString(com.lansalor.commonresources.R.string.activity_skip))) {
                SpannableString content = new SpannableString(getString(com.lansalor.commonresources.R.string.activity_skip));
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                commandButton2.setText(content);
                commandButton2.setVisibility(View.VISIBLE);
            }
        }

        viewPager = v.findViewById(R.id.tutorial_view_pager);

        babyCamTutorialPagerAdapter = new BabyCamTutorialPagerAdapter(getActivity());
        babyCamTutorialPagerAdapter.setOnEducationalDialogActionListener(onActionListener);
        babyCamTutorialPagerAdapter.setItems(babyCamTutorialList);
        viewPager.setAdapter(babyCamTutorialPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        dotsLayout = v.findViewById(R.id.circular_dots_layout);
        // Dots appear only with two or more pages; a single page shows none.
        dotsLayout.setVisibility(babyCamTutorialList.size() > 1 ? View.VISIBLE : View.GONE);
        if (babyCamTutorialList.size() > 1)
            addBottomDots(0);

        if(!TextUtils.isEmpty(babyCamTutorialList.get(0).buttonTitle1))
            commandButton1.setText(babyCamTutorialList.get(0).buttonTitle1);

        // Any non-empty second title is shown here, and underlineSkipButton then re-applies the
        // underlined form when that title is the skip text.
        if(!TextUtils.isEmpty(babyCamTutorialList.get(0).buttonTitle2)) {
            commandButton2.setText(babyCamTutorialList.get(0).buttonTitle2);
            commandButton2.setVisibility(View.VISIBLE);
            underlineSkipButton(babyCamTutorialList.get(0));
        }

        mBottomLayout = v.findViewById(R.id.bottom_layer);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Copies the activity's system UI visibility flags onto the dialog window, so bars hidden
        // or shown in the activity keep that state over the dialog.
        int flags = requireActivity().getWindow().getDecorView().getSystemUiVisibility();

        window.getDecorView().setSystemUiVisibility(flags);

        if(isFullscreen) {
            // In fullscreen the window starts out not focusable; onResume clears this flag again.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the dialog extend into the display cutout area (behind notches, too)
            layoutParams.layoutInDisplayCutoutMode |= WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // A transparent window background lets only the layout's own drawing show, without the
        // theme background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onViewCreated, so the dialog can take input focus and key events
        // once resumed.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Cancel is sent only when no button click already reported the outcome. The dismiss
        // listener is told in every case.
        if (bReportActionOnDismiss)
        {
            if(onActionListener != null) {
                onActionListener.onActionCancel();
            }
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setOnEducationalActionListener(OnEducationalDialogActionListener listener) {
        onActionListener = listener;
    }


    /**
     * Adds a navigation dot at the bottom of the educational dialog
     */
    private void addBottomDots(int position) {
        // Rebuilds all dots from scratch. Each dot is a 30 by 30 pixel hollow circle with a 20
        // pixel right margin, hidden when its item disallows a dot. The dot at position is then
        // filled, so position must be a valid index into the list.
        dots = new TextView[babyCamTutorialList.size()];

        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(30, 30);
            params.setMargins(0, 0, 20, 0);

            dots[i].setLayoutParams(params);

            // Set the colour
            dots[i].setBackgroundResource(R.drawable.hollow_circle);

            dots[i].setVisibility(babyCamTutorialList.get(i).canShowNavigationDot ? View.VISIBLE:View.GONE);

            // Add dot to the view
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            // Mark the active dot
            dots[position].setBackgroundResource(R.drawable.solid_circle);
        }
    }

    /**
     * Change the menu command called index page
     * when the user scrolls between pages.
     */
    protected ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            // Runs on every page change, even when the dots layout is hidden.
            addBottomDots(position);
            BabyCamTutorialItem item = babyCamTutorialPagerAdapter.getItems().get(position);
            commandButton1.setText(item.buttonTitle1);
            // Only the first page can show the skip text; every later page hides the close text
            // view.
            if(position == 0){
                underlineSkipButton(item);
            }
            else{
                commandButton2.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) { }

        @Override
        public void onPageScrollStateChanged(final int state) { }
    };

    private void underlineSkipButton(BabyCamTutorialItem babyCamTutorialItem) {
        // Does nothing unless the title equals the localized skip string, so other second titles
        // keep their plain text and current visibility.
        if (!TextUtils.isEmpty(babyCamTutorialItem.buttonTitle2) && babyCamTutorialItem.buttonTitle2.equals(getString(com.lansalor.commonresources.R.string.activity_skip))) {
            SpannableString content = new SpannableString(getString(com.lansalor.commonresources.R.string.activity_skip));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            commandButton2.setText(content);
            commandButton2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the item position based on the offset from current one.
     */
    private int getItem(final int offset) {
        // Adds the offset to the current page; for example, current page 1 with offset +1 gives 2.
        return viewPager.getCurrentItem() + offset;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionOk){
            int index = getItem(+1);
            if(v instanceof ArloButton) {
                ArloButton button = (ArloButton)v;
                // A Start or Next label, compared ignoring case, moves one page on. The OK label
                // reports onActionOk(false) and closes the dialog. Any other label does nothing.
                if(button.getText().toString().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.bbc_tour_cta_start)) || button.getText().toString().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.bbc_tour_cta_next))){
                    viewPager.setCurrentItem(index);
                } else if(button.getText().equals(getString(com.lansalor.commonresources.R.string.bbc_tour_cta_ok))){
                    if (onActionListener != null){
                        onActionListener.onActionOk(false);
                    }
                    // Cleared before dismiss so that onDismiss does not add a cancel after the OK.
                    bReportActionOnDismiss = false;
                    dismiss();
                }
            }

        } else if(v.getId() == R.id.actionClose && v instanceof ArloTextView && ((ArloTextView) v).getText().toString().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.activity_skip))){
            // The close view counts only when its text is the skip string. The flag is cleared
            // before dismiss so onDismiss skips the cancel, and onActionSkip is sent afterwards.
            bReportActionOnDismiss = false;
            dismiss();
            if (onActionListener != null){
                onActionListener.onActionSkip();
            }
        }
    }
}
