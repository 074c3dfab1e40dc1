/*
 * Shows a paged tutorial in a dialog, with an optional timed auto-advance and two action buttons
 * whose labels follow the current page. onCreate reads the pages and the scroll options from the
 * arguments. onViewCreated wires the views, and the pager adapter is attached 100 ms later in
 * loadViewPager. onActivityCreated starts the auto-scroll, and it also reads viewPager, so it
 * relies on onViewCreated having run first. One Handler carries both the delayed load and the
 * repeating auto-scroll, and onDestroyView clears it. Button taps go to the listener together with
 * the page currently shown.
 */
package com.lansalor.app.settings.arlosmart;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewKt;
import androidx.viewpager.widget.ViewPager;

import com.lansalor.app.R;
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment;
import com.lansalor.recordingviewpager.pageindicator.CirclePageIndicator;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

public class ArloSmartTutorialDialogFragment extends ConstraintHeightDialogFragment implements View.OnClickListener {

    public static final String TAG = ArloSmartTutorialDialogFragment.class.getSimpleName();

    /**
     * Delay in milliseconds between view creation and attaching the adapter to the pager.
     */
    public static final int DELAY_BEFORE_VIEWPAGER_LOAD_MS = 100;
    private static final int DEFAULT_AUTO_SCROLL_SECONDS = 3;

    private ArloButton primaryButton;
    private ArloTextView secondaryButton;
    private RecordingViewPager viewPager;
    private ArloSmartTutorialPagerAdapter arloSmartTutorialPagerAdapter;
    private List<ArloSmartTutorialItem> arloSmartTutorialList = new ArrayList<>();
    private CirclePageIndicator pageIndicator;

    /**
     * Seconds between automatic page advances; it can be overridden from the arguments.
     */
    private int autoScrollSeconds = DEFAULT_AUTO_SCROLL_SECONDS;
    private boolean enableAutoScroll = true;
    private boolean showCloseButton = false;

    private Handler mHandler = new Handler();
    /**
     * Moves one page forward, wrapping to the first page after the last. If auto-scroll is still
     * on, it reposts itself.
     */
    private Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the move once the fragment is no longer attached, which also ends the repeat
            // chain.
            if (isAdded()) {
                int current = viewPager.getCurrentItem();
                // For example, with 3 pages and current 2, 2 > 2 is false, so next is 0; with
                // current 1, next is 2.
                int next = (arloSmartTutorialPagerAdapter.getCount() - 1) > current ? current + 1 : 0;
                viewPager.setCurrentItem(next, true);
                if (enableAutoScroll) {
                    // The delay is seconds times 1000; the default of 3 gives 3000 ms.
                    mHandler.postDelayed(this, autoScrollSeconds * 1000);
                }
            }
        }
    };

    private OnArloSmartDialogListener onActionListener;

    public static ArloSmartTutorialDialogFragment newInstance(Bundle bundle) {
        ArloSmartTutorialDialogFragment fragment = new ArloSmartTutorialDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<ArloSmartTutorialItem> temp = (ArrayList<ArloSmartTutorialItem>) bundle.getSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST");
            if (temp != null) {
                arloSmartTutorialList.addAll(temp);
            }

            // Auto-scroll is on by default, and the close button is hidden by default.
            enableAutoScroll = bundle.getBoolean("com.lansalor.app.ARLO_SMART_TUTORIAL_ENABLE_AUTO_SCROLL", true);
            autoScrollSeconds = bundle.getInt("com.lansalor.app.ARLO_SMART_TUTORIAL_AUTO_SCROLL_SECONDS", DEFAULT_AUTO_SCROLL_SECONDS);
            showCloseButton = bundle.getBoolean("com.lansalor.app.ARLO_SMART_TUTORIAL_SHOW_CLOSE_BUTTON", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return requireActivity().getLayoutInflater().inflate(R.layout.settings_arlo_smart_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.close);
        // Closing only dismisses the dialog; the listener is not told.
        closeButton.setOnClickListener(it -> dismiss());
        // Shows the close button when the flag is true and sets it GONE otherwise.
        ViewKt.setVisible(closeButton, showCloseButton);

        primaryButton = view.findViewById(R.id.arlo_smart_tutorial_primary_button);
        primaryButton.setOnClickListener(this);

        secondaryButton = view.findViewById(R.id.arlo_smart_tutorial_secondary_button);
        secondaryButton.setOnClickListener(this);

        viewPager = view.findViewById(R.id.arlo_smart_tutorial_view_pager);
        arloSmartTutorialPagerAdapter = new ArloSmartTutorialPagerAdapter(getActivity());
        // The adapter keeps this same list object, so getItems() returns arloSmartTutorialList
        // itself.
        arloSmartTutorialPagerAdapter.setItems(arloSmartTutorialList);

        pageIndicator = view.findViewById(R.id.arlo_smart_tutorial_page_indicator);

        pageIndicator.setFillColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        pageIndicator.setPageColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorTertiaryText));

        pageIndicator.setStrokeWidth(0);
        pageIndicator.setRadius(PixelUtil.dpToPx(getActivity(), 5));

        // The adapter, page listener and indicator are attached later, through the shared handler,
        // instead of here.
        mHandler.postDelayed(this::loadViewPager, DELAY_BEFORE_VIEWPAGER_LOAD_MS);
    }

    private void loadViewPager() {
        viewPager.setAdapter(arloSmartTutorialPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        pageIndicator.setRecordingViewPager(viewPager);

        // The button labels for the first page are set here directly; labels for later pages come
        // from onPageSelected.
        if (!arloSmartTutorialList.isEmpty()) {
            pageIndicator.setCurrentItem(0);

            if (!TextUtils.isEmpty(arloSmartTutorialList.get(0).primaryButton)) {
                primaryButton.setText(arloSmartTutorialList.get(0).primaryButton);
            }

            if (!TextUtils.isEmpty(arloSmartTutorialList.get(0).secondaryButton)) {
                secondaryButton.setText(arloSmartTutorialList.get(0).secondaryButton);
                secondaryButton.setVisibility(View.VISIBLE);
            }
        }

        // INVISIBLE, not GONE, so a single-page tutorial hides the dots but keeps their space.
        if (arloSmartTutorialList.size() == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the indicator and both button labels in step with the page the user lands on.
     */
    protected ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageIndicator.setCurrentItem(position);

            ArloSmartTutorialItem tutorialItem = arloSmartTutorialPagerAdapter.getItems().get(position);

            // The primary label is set even when empty, whereas loadViewPager skips empty values.
            primaryButton.setText(tutorialItem.primaryButton);

            // An empty secondary label hides that button entirely, so it takes no space on that
            // page.
            if (TextUtils.isEmpty(tutorialItem.secondaryButton)) {
                secondaryButton.setVisibility(View.GONE);
            } else {
                secondaryButton.setText(tutorialItem.secondaryButton);
                secondaryButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (enableAutoScroll) {
            // The first advance comes one full interval after this point, and later ones follow
            // from the runnable reposting itself.
            mHandler.postDelayed(mAutoScrollRunnable, autoScrollSeconds * 1000);

            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // if is touched, stop the auto scroll
                    if (event.getAction() == MotionEvent.ACTION_DOWN && enableAutoScroll) {
                        // The first press turns auto-scroll off for the rest of the fragment's
                        // life, and the cleared flag stops any further reposting.
                        enableAutoScroll = false;
                        mHandler.removeCallbacks(mAutoScrollRunnable);
                    }

                    // Returning false leaves the touch to the pager, so swiping still works.
                    return false;
                }
            });
        }
    }

    private ImageView closeButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mHandler != null) {
            // Drops any pending delayed load or auto-advance so they cannot run against a
            // destroyed view.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void setOnArloSmartListener(OnArloSmartDialogListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Advances one page with the same wrap rule as auto-scroll; if auto-scroll is still on, it
     * also schedules another timed run.
     */
    public void scrollToNextPage() {
        mAutoScrollRunnable.run();
    }

    /**
     * Looks up the tutorial item for the page the pager is showing.
     */
    private ArloSmartTutorialItem getCurrentItem() {
        final int current = viewPager.getCurrentItem();
        return arloSmartTutorialPagerAdapter.getItems().get(current);
    }

    /**
     * Both buttons report the current page's item, so the listener decides the action from the
     * page content.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arlo_smart_tutorial_primary_button) {
            if (onActionListener != null) {
                onActionListener.onPrimaryActionClick(this, getCurrentItem());
            }
        } else if (v.getId() == R.id.arlo_smart_tutorial_secondary_button) {
            if (onActionListener != null) {
                onActionListener.onSecondaryActionClick(this, getCurrentItem());
            }
        }
    }

}
