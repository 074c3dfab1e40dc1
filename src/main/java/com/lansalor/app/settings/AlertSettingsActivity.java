/*
 * Activity shell for a camera's alert settings. onCreate picks the theme, sets up the decorated
 * toolbar, locks phones to portrait, checks the camera extra and adds the first fragment. Later
 * screens arrive through nextFragment, which instantiates the requested fragment class
 * reflectively, attaches its arguments and replaces the content with a back-stack entry, so onBack
 * returns to the previous screen.
 */
package com.lansalor.app.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Hosts the alert settings fragment of one camera and swaps its sub-screens into R.id.tabcontent.
 * The fragment reads the camera's unique id from this activity's CAMERA_INFO extra.
 */
public class AlertSettingsActivity extends RequestPermissionsCompatActivity implements IFragmentFlowListener, SplitScreenConfigurable {
    private static final String TAG = "AlertSettingsActivity";

    private DecoratedToolbarController decoratedToolbarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated afterwards use it. The UX4
        // check chooses between the two translucent action bar themes.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_settings);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController(appBarLayout, this);
        decoratedToolbarController.setup();
        getLifecycle().addObserver(new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController));

        // Tablets keep free rotation; phones are held to portrait.
        if (!AppSingleton.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without the CAMERA_INFO extra there is no camera to show.
        if (!getIntent().hasExtra("com.lansalor.app.CAMERA_INFO")) {
            ArloLog.w(TAG, "Missing CAMERA_INFO");
            this.finish();
            return;
        }

        // A recreated activity keeps the fragment the system restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new AlertSettingsFragment(), "AlertSettingsFragment").commit();
        }
    }

    @Override
    public boolean isMainFrameSplittable() {
        return false;
    }

    @Override
    public void clearFragmentsBackStack() {

    }

    @Override
    public void nextFragment(SupportFragmentKlassBundle fragmentAndArgsBundle) {
        Class<? extends Fragment> fragmentClass = fragmentAndArgsBundle.getFragmentKlass();
        // A bundle without a fragment class is ignored and nothing is shown.
        if (fragmentClass == null)
            return;
        Bundle bundle = fragmentAndArgsBundle.getArgs();

        Fragment fragment;
        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including an
            // exception thrown by the constructor itself, is logged and the navigation is dropped.
            fragment = fragmentClass.newInstance();
        } catch (Throwable e) {
            ArloLog.e(TAG, "Could not create " + fragmentClass.getName(), e);
            return;
        }

        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        // Each screen is pushed under its class name as the back-stack name, so back returns to
        // the screen before it instead of closing the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, fragment).addToBackStack(fragmentClass.getName()).commit();
    }

    @Override
    public void onBack() {
        // Uses the activity's back handling, which pops the last fragment transaction if there is
        // one and otherwise finishes the activity.
        this.onBackPressed();
    }
}
