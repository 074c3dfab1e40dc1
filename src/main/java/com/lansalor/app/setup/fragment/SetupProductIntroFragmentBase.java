/*
 * Shows a swipeable series of intro pages in a ViewPager2 with tab dots, filled from
 * getAdapterItems, which subclasses override. The continue button moves forward one page at a
 * time. On the last page its label reads Finish and it hands control to the flow's onNext.
 * Learn-more taps from the pages open a support article in a popup dialog, looked up by article
 * key.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;
import com.lansalor.app.pager.ImageViewListener;
import com.lansalor.app.pager.ProductIntroAdapter;
import com.lansalor.app.pager.ProductIntroPagerItem;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class SetupProductIntroFragmentBase extends SetupSimpleFragment implements ImageViewListener {

    protected ViewPager2 viewPager;

    /**
     * Returns an empty list here, so the pager has no pages unless a subclass supplies them.
     */
    protected ArrayList<ProductIntroPagerItem> getAdapterItems() {
        return new ArrayList<ProductIntroPagerItem>();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);

        // Inflated without a parent, so this call applies no layout params from the layout's root
        // view.
        View pagerView = inflater.inflate(R.layout.setup_view_pager2, null);
        setMainContentView(pagerView);
        viewPager = pagerView.findViewById(R.id.pager);
        // The adapter also receives the devices already added in this setup session, and this
        // fragment as its ImageViewListener for learn-more taps.
        ProductIntroAdapter adapter = new ProductIntroAdapter(getActivity(), getAdapterItems(), setupFlow.getSetupSessionModel().getAddedDevices(), this);
        viewPager.setAdapter(adapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The last page turns the button into a finishing action
                if (viewPager.getAdapter() != null && position == viewPager.getAdapter().getItemCount() - 1) {
                    // With three items, positions 0 and 1 show Continue and position 2 shows
                    // Finish.
                    setButtonText( getString(R.string.activity_finish));
                } else {
                    setButtonText(getString(R.string.activity_continue));
                }
            }
        });

        // The tab callback is empty, so the tabs get no text or icon; the mediator only keeps one
        // tab per page in step with the pager.
        if (viewPager != null) {
            TabLayout tabDots = pagerView.findViewById(R.id.tabDots);
            new TabLayoutMediator(tabDots, viewPager, (tab, position) -> {

            }).attach();
        }

        return contentView;
    }

    @Override
    public void onLearnMoreClicked(String articleKey) {
        // A null key means the page has no article, so no dialog opens.
        if (articleKey == null) {
            return;
        }
        // The article URL is always resolved under the cameras product type, whatever device is
        // being set up.
        PopupWebSupportDialog dlg = PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getKbArticleUrl(articleKey));
        dlg.show(getFragmentManager(), "PopupWebSupportDialog");
    }

    @Override
    protected void onNextClick() {
        int itemId = viewPager.getCurrentItem();
        // With four pages, Next on positions 0 to 2 moves one page forward, and on position 3 it
        // calls the flow's onNext.
        if (itemId == viewPager.getAdapter().getItemCount() - 1) {
            setupFlow.onNext();
        } else {
            viewPager.setCurrentItem(itemId + 1);
        }
    }

    @Override
    protected int getBackButtonImageResourceId() {
        return R.drawable.ic_close_without_background_ui_color_icon;
    }

}
