/*
 * Shows a paged carousel of setup pages taken from the current SetupPageModel, with dot
 * indicators, optional timed auto-advance and an optional list of flow items. onCreateContentView
 * binds the views, attaches the ViewPager2 adapter and a page-change callback, and starts the
 * auto-advance runnable. When a scroll settles, the callback records currentPosition and calls
 * onCarouselPageSelected, which sets the continue button, secondary action and list container from
 * that page's own model. currentPosition is kept across recreation through onSaveInstanceState and
 * onCreate, and onDestroyView cancels pending paging and detaches the adapter. Clicks are
 * forwarded to setupFlow or to its flow handler.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.pager.ImageViewListener;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.adapter.SetupCarouselAdapter;
import com.lansalor.app.setup.flow.ISetupListFlow;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class SetupCarouselFragment extends SetupNewBaseFragment implements ImageViewListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = SetupCarouselFragment.class.getName();
    /**
     * Bundle key for the settled carousel index, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String PAGE_POSITION = "PAGE_POSITION";

    private ViewPager2 mPager;
    private ArloButton btnContinue;
    private ArloTextView tvHeader;
    private LinearLayout listContainer;
    private ListView listView;
    private ArloTextView secondaryActionText;
    private ImageView ivBack;
    private ImageView ivHelp;
    private EntryAdapter entryAdapter;
    private ArrayList<Item> itemList;
    /**
     * Bound to the main looper, so the auto-advance runnable moves the pager on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null unless automatic paging is enabled with a positive timeout.
     */
    private Runnable mPagerRunnable;
    /**
     * Index of the page the pager last settled on; starts at 0 and is used by onHelpClick and by
     * onCarouselPageSelected.
     */
    private int currentPosition = 0;


    private SetupCarouselAdapter mAdapter;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored here and applied by the onCarouselPageSelected call at the end of
            // onCreateContentView.
            currentPosition = savedInstanceState.getInt(PAGE_POSITION, 0);
        }
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.setup_carousel_fragment, null);
        mPager = contentView.findViewById(R.id.pager);
        btnContinue = contentView.findViewById(R.id.setup_fragment_button_continue);

        if (btnContinue != null) {
            btnContinue.setContentDescription(setupPageModel.getButtonContentDescription());

            btnContinue.setOnClickListener(this);
        }

        ivBack = contentView.findViewById(R.id.setup_image_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(this);
        }

        ivHelp = contentView.findViewById(R.id.setup_image_help);
        if (ivHelp != null) {
            ivHelp.setOnClickListener(this);
        }

        listContainer = contentView.findViewById(R.id.listContainer);
        listView = contentView.findViewById(R.id.setup_list_view);

        secondaryActionText = contentView.findViewById(R.id.setup_fragment_text_secondary_action);
        if (secondaryActionText != null) {
            secondaryActionText.setContentDescription(setupPageModel.getSecondaryActionContentDescription());

            secondaryActionText.setOnClickListener(this);
        }

        // Back and help visibility are decided once, from the parent model; help also needs a
        // non-empty KB article URL for the current page (see setHelpVisibility).
        setBackVisibility(setupPageModel.isBackNavigationAvailable());

        setHelpVisibility(setupPageModel.isHelpVisible());

        // header
        tvHeader = contentView.findViewById(R.id.setup_text_header);
        // With locations enabled, the model's header text wins; if it is empty, the selected
        // location's name is shown, and if that name is null the header keeps its layout
        // visibility. Without locations, the header is shown only for non-empty model text.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (tvHeader != null) {
                if (!TextUtils.isEmpty(setupPageModel.getHeaderText())) {
                    tvHeader.setVisibility(View.VISIBLE);
                    tvHeader.setText(setupPageModel.getHeaderText());
                } else {
                    final String currentLocName = UserLocationUtils.getCurrentSelectedLocationName(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(), UserLocationModuleUtilKt.provideUserLocationsRepository());
                    if (currentLocName != null) {
                        tvHeader.setVisibility(View.VISIBLE);
                        tvHeader.setText(currentLocName);
                    }
                }
            }
        } else {
            if (tvHeader != null && !TextUtils.isEmpty(setupPageModel.getHeaderText())) {
                tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(setupPageModel.getHeaderText());
            }
        }

        // Each carousel page has its own SetupPageModel; the size of this list marks the last page
        // and bounds auto-advance.
        final List<SetupPageModel> pageModels = setupPageModel.getCarouselPageModels();

        mAdapter = new SetupCarouselAdapter(this, pageModels);
        mPager.setAdapter(mAdapter);
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A user drag cancels the pending auto-advance, and nothing reschedules it
                // afterwards, so timed paging stops for good once the user swipes.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && mPagerRunnable != null) {
                    mHandler.removeCallbacks(mPagerRunnable);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    currentPosition = mPager.getCurrentItem();
                    if (currentPosition == pageModels.size() - 1) {
                        mHandler.removeCallbacks(mPagerRunnable);
                    }
                    onCarouselPageSelected(currentPosition);
                }
            }
        };
        mPager.registerOnPageChangeCallback(pageChangeCallback);

        if (mPager != null) {
            final TabLayout tabLayout = contentView.findViewById(R.id.tabDots);
            // The empty configuration lambda leaves each tab as a bare dot, one per adapter page,
            // with no text.
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, mPager, (tab, position) -> {

            });
            tabLayoutMediator.attach();
            // The dots serve only as a position indicator, and the tab layout itself is marked
            // disabled.
            tabLayout.setEnabled(false);
        }

        // Both the flag and a timeout above 0 are required; a timeout of 0 or less leaves
        // mPagerRunnable null and the pager manual.
        if (setupPageModel.isCarouselAutomaticPaging() && setupPageModel.getCarouselPageTimeout() > 0) {
            mPagerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Trace with 3 pages starting at 0: the first run moves to page 1, and 1+1 <
                    // 3, so it reposts; the second run moves to page 2, and 2+1 < 3 is false, so
                    // the chain ends on the last page.
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                    if (mPager.getCurrentItem() + 1 < pageModels.size()) {
                        mHandler.postDelayed(this, setupPageModel.getCarouselPageTimeout());
                    }
                }
            };
            mHandler.postDelayed(mPagerRunnable, setupPageModel.getCarouselPageTimeout());
        }

        // The list is filled only when the flow implements ISetupListFlow and returns a non-empty
        // list; a copy of the items backs the EntryAdapter. Whether the list container is shown is
        // decided per page by hasList().
        if (setupFlow instanceof ISetupListFlow) {
            final ArrayList<? extends Item> items = ((ISetupListFlow) setupFlow).getListItems();
            if (items != null && !items.isEmpty()) {
                itemList = new ArrayList<>(items);

                entryAdapter = new EntryAdapter(getContext(), itemList);

                listView.setAdapter(entryAdapter);

                listView.setOnItemClickListener(this::onItemClick);

            }
        }
        // The page callback fires only after a scroll settles, so the starting or restored page's
        // buttons and list are applied here.
        onCarouselPageSelected(currentPosition);
        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a pending page change so it cannot run after the view is gone; clearing the
        // adapter releases the page content.
        if (mPagerRunnable != null) {
            mHandler.removeCallbacks(mPagerRunnable);
        }

        if (mPager != null) {
            mPager.setAdapter(null);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PAGE_POSITION, currentPosition);
    }


    @Override
    public void onLearnMoreClicked(final String kbArticle) {
        // A null article is ignored, so no dialog opens.
        if (kbArticle == null) return;

        // The URL lookup waits until DeviceSupport has initialized and always uses the cameras
        // device description, whatever the flow's product type; the dialog is shown through the
        // child fragment manager.
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void run() {
                String url = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl(kbArticle);

                PopupWebSupportDialog dialog = PopupWebSupportDialog.newInstance(null, url);
                dialog.show(getChildFragmentManager(), "PopupWebSupportDialog");
            }
        });
    }


    private void setBackVisibility(final boolean visible) {
        if (ivBack == null) return;

        if (visible) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(this);
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }


    private void setHelpVisibility(final boolean visible) {
        if (ivHelp == null) return;

        if (visible) {
            // Help shows only when the model allows it and the flow has a non-empty KB article URL
            // for the current page; otherwise the icon is hidden.
            if (TextUtils.isEmpty(setupFlow.getKbArticleURLForCurrentPage())) {
                ivHelp.setVisibility(View.GONE);
            } else {
                ivHelp.setVisibility(View.VISIBLE);
                ivHelp.setOnClickListener(this);
            }
        } else {
            ivHelp.setVisibility(View.GONE);
        }
    }


    /**
     * If the model has no page for this position, nothing changes. A null button text or null
     * secondary text hides that control, and hasList() toggles the list container. Unlike
     * onCreateContentView, this method uses btnContinue, secondaryActionText and listContainer
     * without null checks, so the layout must contain them.
     */
    private void onCarouselPageSelected(final int position) {
        final SetupPageModel pageModel = setupPageModel.getCarouselPageModel(position);
        if (pageModel == null) return;

        if (pageModel.getButtonText() == null) {
            btnContinue.setVisibility(View.GONE);
        } else {
            btnContinue.setVisibility(View.VISIBLE);
            btnContinue.setText(pageModel.getButtonText());
            btnContinue.setContentDescription(pageModel.getButtonContentDescription());
        }

        if (pageModel.getSecondaryActionText() == null) {
            secondaryActionText.setVisibility(View.GONE);
        } else {
            secondaryActionText.setVisibility(View.VISIBLE);
            secondaryActionText.setText(pageModel.getSecondaryActionText());
            secondaryActionText.setContentDescription(pageModel.getSecondaryActionContentDescription());
        }
        if (pageModel.hasList()) {
            listContainer.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(final View v) {
        // Dispatches by view id; clicks from ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.setup_image_back:
                onBackClick();
                break;
            case R.id.setup_image_help:
                onHelpClick();
                break;

            case R.id.setup_fragment_button_continue:
                onNextClick();
                break;
            case R.id.setup_fragment_text_secondary_action:
                onSecondaryActionClick();
                break;
            case R.id.setup_fragment_text_tertiary_action:
                onTertiarActionClick();
                break;
        }
    }


    protected void onNextClick() {
        setupFlow.onNext();
    }


    protected void onHelpClick() {
        // Passes the settled carousel index so the handler can give help for that specific page.
        setupFlow.getFlowHandler().onHelpForCarouselPage(currentPosition);
    }


    protected void onSecondaryActionClick() {
        setupFlow.getFlowHandler().onSecondaryAction();
    }


    protected void onTertiarActionClick() {
        setupFlow.getFlowHandler().onTertiaryAction();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Forwards the clicked row's position, and only when the flow is a list flow.
        if (setupFlow instanceof ISetupListFlow) {
            ((ISetupListFlow) setupFlow).itemClicked(i);
        }
    }


    /**
     * Accessors for subclasses that need the pager, the settled index or the back icon.
     */
    protected ViewPager2 getPager() {
        return mPager;
    }


    protected int getCurrentPosition() {
        return currentPosition;
    }


    protected ImageView getIvBack() {
        return ivBack;
    }

}
