/*
 * A tab listener that creates one fragment of the given class the first time its tab is selected,
 * and adds it to the container under the tag. After that it only shows or hides that same fragment
 * as the tab is selected or unselected, and calls the matching tab callback on the fragment. A
 * fragment that implements IRefreshTab is refreshed with the tab's position on every selection.
 * While isActive is false, each callback returns at once. Errors during select and unselect are
 * logged and swallowed, so one failing fragment does not break tab switching.
 */
package com.lansalor.app.utils.tabs;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.IRefreshTab;
import com.lansalor.app.logger.ArloLog;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab Listener
 * <p/>
 * Use this TabListener when you create instance of {@link ArloFragment}
 * and add it to TabLayout by using TabLayout.addTab
 */
public class TabListener<T extends ArloFragment> implements TabLayoutFragmentListener.TabListener {
    private static final String TAG_LOG = TabListener.class.getName();

    /**
     * Null until the first selection, then reused for the listener's lifetime.
     */
    private Fragment mFragment;
    private final Activity mActivity;
    private final String mTag;
    private final Class<T> mClass;
    /**
     * Id of the view that the fragment is added into.
     */
    private int containerId = 0;
    /**
     * Public, and also settable through setActive; false makes every callback do nothing.
     */
    public boolean isActive = true;

    public TabListener(Activity activity, String tag, Class<T> clz, int containerId) {
        mActivity = activity;
        mTag = tag;
        mClass = clz;
        this.containerId = containerId;
    }

    public Fragment getFragmentInstance() {
        return mFragment;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab, FragmentTransaction ft) {
        if (!isActive) {
            return;
        }
        try {
            if (mFragment == null) {
                // On first selection the fragment is created through its no-argument constructor
                // and added. Its onTabSelected is not called on this path.
                mFragment = Fragment.instantiate(mActivity, mClass.getName());
                ArloLog.d("TabListener", mTag + " instantiated and added");
                ft.add(containerId, mFragment, mTag);
            } else {
                // Later selections show the existing fragment and then tell it that its tab is
                // selected.
                ft.show(mFragment);
                ((ArloFragment) mFragment).onTabSelected();
            }

            // The refresh runs on both the first selection and later ones.
            if (mFragment instanceof IRefreshTab)
                ((IRefreshTab) mFragment).refresh(tab.getPosition());
        } catch (Throwable e) {
            // getLocalizedMessage may be null, so it is logged only when present.
            if (null != e.getLocalizedMessage()) {
                ArloLog.d(TAG_LOG, e.getLocalizedMessage());
            }

            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab, FragmentTransaction ft) {
        if (!isActive) {
            return;
        }

        try {

            if (mFragment != null) {
                // Hiding keeps the fragment in the manager, so it keeps its state for the next
                // selection.
                ft.hide(mFragment);
                ((ArloFragment) mFragment).onTabUnselected();
            }
        } catch (Throwable e) {
            if (null != e.getLocalizedMessage()) {
                ArloLog.d(TAG_LOG, e.getLocalizedMessage());
            }

            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab, FragmentTransaction ft) {
        if (!isActive) {
            return;
        }

        if (mFragment != null) {
            if (mFragment instanceof IRefreshTab) {
            }
        }
    }
}
