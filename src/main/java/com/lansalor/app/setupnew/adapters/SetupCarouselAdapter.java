/*
 * Supplies a pager with one SetupSimpleFragment per SetupPageModel, built on demand by position
 * through FragmentStatePagerAdapter.
 */
package com.lansalor.app.setupnew.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.fragments.SetupSimpleFragment;

import java.util.List;

public class SetupCarouselAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = SetupCarouselAdapter.class.getName();

    private List<SetupPageModel> pageModels;

    public SetupCarouselAdapter(@NonNull FragmentManager fm, List<SetupPageModel> pageModels) {
        super(fm);
        this.pageModels = pageModels;
    }

    @Override
    public Fragment getItem(int position) {
        // A null model list or a position past its end logs a warning and returns null instead of
        // a page.
        if (pageModels == null || position >= pageModels.size()) {
            ArloLog.w(TAG, "getItem: pageModels is null or position invalid! " + position);
            return null;
        }

        return SetupSimpleFragment.createCarouselPage(position, pageModels.get(position));
    }

    @Override
    public int getCount() {
        // The page count is the model list size, so getItem is only asked for positions below it.
        return pageModels.size();
    }

}
