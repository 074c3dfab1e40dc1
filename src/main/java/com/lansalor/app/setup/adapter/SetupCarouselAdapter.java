/*
 * Supplies ViewPager2 with one SetupSimpleFragment per SetupPageModel, built through
 * createCarouselPage from the page's position and model. A null model list or a position past its
 * end is logged as a warning, and null is returned in place of a fragment.
 */
package com.lansalor.app.setup.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.logger.ArloLog;

import java.util.List;

public class SetupCarouselAdapter extends FragmentStateAdapter {

    private static final String TAG = SetupCarouselAdapter.class.getName();
    private List<SetupPageModel> pageModels;

    public SetupCarouselAdapter(Fragment fragment, List<SetupPageModel> pageModels) {
        super(fragment);
        this.pageModels = pageModels;
    }

    @Override
    public Fragment createFragment(int position) {
        // A position equal to or greater than the list size takes the logging branch instead of
        // calling get.
        if (pageModels != null && position < pageModels.size()) {
            return SetupSimpleFragment.createCarouselPage(position, pageModels.get(position));
        } else {
            ArloLog.w(TAG, "getItem: pageModels is null or position invalid! " + position);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return pageModels.size();
    }

}
