/*
 * Passes TabLayout selection callbacks on to per-tab listeners that work with fragments. For each
 * callback it looks up the tab's listener and opens a fragment transaction. The listener adds,
 * shows or hides fragments in that transaction, which is committed only if the listener put
 * something in it. Tabs are mapped to listeners through setTabListener, and tabs with no listener
 * are ignored. Commits allow state loss, so they don't throw after the activity has saved its
 * state, though changes made then can be lost when it is restored.
 */
package com.lansalor.app.utils.tabs;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab Layout Listener for Fragments
 */

public class TabLayoutFragmentListener implements TabLayout.OnTabSelectedListener {
    /**
     * Implement this interface if you need to load
     * different fragments into a designated tab
     */
    public interface TabListener {
        /**
         * Each method gets an open transaction to fill. It must not commit the transaction itself,
         * because the caller commits it afterwards.
         */
        void onTabSelected(TabLayout.Tab tab, FragmentTransaction ft);
        void onTabUnselected(TabLayout.Tab tab, FragmentTransaction ft);
        void onTabReselected(TabLayout.Tab tab, FragmentTransaction ft);
    }

    private FragmentManager fragmentManager;

    /**
     * One listener per tab; setting another listener for the same tab replaces the first.
     */
    private Map<TabLayout.Tab, TabListener> listeners;

    public TabLayoutFragmentListener(FragmentManager fragmentManager) {
        this.listeners = new HashMap<>();
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabListener listener = listeners.get(tab);
        if (listener != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            listener.onTabSelected(tab, ft);
            // An empty transaction is dropped rather than committed.
            if (!ft.isEmpty()) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabListener listener = listeners.get(tab);
        if (listener != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            listener.onTabUnselected(tab, ft);
            if (!ft.isEmpty()) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        TabListener listener = listeners.get(tab);
        if (listener != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            listener.onTabReselected(tab, ft);
            if (!ft.isEmpty()) {
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Assigns a {@link TabListener} to the given tab.
     * @param tab the tab
     * @param listener the listener; null removes the tab from the listeners
     */
    public void setTabListener(TabLayout.Tab tab, TabListener listener) {
        // Passing null removes the tab, so its later callbacks do nothing.
        if (listener == null) {
            listeners.remove(tab);
        } else {
            listeners.put(tab, listener);
        }
    }
}
