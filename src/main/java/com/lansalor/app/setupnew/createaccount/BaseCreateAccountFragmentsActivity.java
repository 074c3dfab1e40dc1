/*
 * Hosts the account-creation fragments in one container, replacing the shown fragment and pushing
 * each one onto the back stack. Back presses pop that stack and close the activity when only the
 * first screen is left.
 */
package com.lansalor.app.setupnew.createaccount;

import android.app.FragmentManager;
import android.os.Bundle;

import com.lansalor.app.R;

public abstract class BaseCreateAccountFragmentsActivity extends BaseCreateAccountActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame_layout_container);
    }

    /**
     * Creates the fragment through its no-argument constructor; if that fails, the error is
     * printed and nothing changes. Each screen is added to the back stack under its simple class
     * name.
     */
    public void nextFragment(Class<? extends BaseCreateAccountFragment> fragmentClass, Bundle bundle) {
        BaseCreateAccountFragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            return;
        }

        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.tabcontent, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        if (!isBackNavigationEnabled()) {
            return;
        }

        FragmentManager manager = getFragmentManager();
        // With one entry left, popping would show an empty container, so the whole activity is
        // closed instead.
        if(manager.getBackStackEntryCount() == 1){
            finish();
        }
        else {
            final int backStackEntryCount = manager.getBackStackEntryCount();
            // Any failure while popping, such as a pop after state has been saved, is swallowed
            // and the press is ignored.
            try {
                if (backStackEntryCount > 0) {
                    manager.popBackStackImmediate();
                } else {
                    super.onBackPressed();
                }
            } catch (Throwable ise) {
                // Ignored.
            }
        }
    }
}
