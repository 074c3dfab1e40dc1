/*
 * Hosts the motion and audio settings screens in a single fragment container. onCreate sets the
 * theme, wires the decorated toolbar to the lifecycle and, on first creation only, adds
 * SettingsMotionAudioFragment with a copy of the intent extras. Later screens arrive through
 * nextFragment as SupportFragmentKlassBundle requests. Each one replaces the container's content
 * and is pushed onto the back stack, so onBack returns to the previous screen.
 */
package com.lansalor.app.settings.motionaudio;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.settings.IFragmentFlowListener;
import com.lansalor.app.settings.SplitScreenConfigurable;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.google.android.material.appbar.AppBarLayout;

public class SettingsMotionAudioActivity extends RequestPermissionsCompatActivity implements IFragmentFlowListener, SplitScreenConfigurable {
    private static final String TAG = "SettingsMotionAudioActivity";

    private DecoratedToolbarController decoratedToolbarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate and setContentView, or the inflated views would
        // not pick up the chosen theme.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_settings);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController(appBarLayout, this);
        decoratedToolbarController.setup();
        // Registered as a lifecycle observer so the toolbar refresh follows the activity lifecycle
        // without explicit calls here.
        RefreshDecoratedToolbarAccountObserver rdtacObserver = new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(rdtacObserver);

        // Phones are locked to portrait; tablets keep whatever orientation the device gives.
        if (!AppSingleton.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The unique id is required by the settings screens, so without it the activity closes
        // before any fragment is added.
        if (!getIntent().hasExtra("com.lansalor.app.UNIQUE_ID")) {
            ArloLog.w(TAG, "Missing UNIQUE_ID");
            this.finish();
            return;
        }

        // On recreation the fragment manager restores the existing fragments, so adding one again
        // would stack a duplicate.
        if (savedInstanceState != null)
            return;
        SettingsMotionAudioFragment fragment = new SettingsMotionAudioFragment();
        // The extras are copied so the fragment's arguments are a separate bundle from the
        // intent's.
        fragment.setArguments(new Bundle(getIntent().getExtras()));

        getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, fragment, "SettingsMotionAudioFragment").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns false, so this screen's main frame is not split.
     */
    @Override
    public boolean isMainFrameSplittable() {
        return false;
    }

    /**
     * Leaves the back stack untouched; entries pushed by nextFragment stay in place.
     */
    @Override
    public void clearFragmentsBackStack() {

    }

    @Override
    public void nextFragment(SupportFragmentKlassBundle fragmentAndArgsBundle) {
        // A null class ignores the request; the current screen stays.
        Class<? extends Fragment> fragmentClass = fragmentAndArgsBundle.getFragmentKlass();
        if (fragmentClass == null)
            return;
        Bundle bundle = fragmentAndArgsBundle.getArgs();

        final String fragmentClassName = fragmentClass.getName();
        Fragment fragment;

        try {
            // Reflection needs a public no-argument constructor; any failure is printed and the
            // request is dropped.
            fragment = fragmentClass.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // A null bundle leaves the new fragment without arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        // The back-stack entry is named by the fragment's class name, so one back press undoes
        // exactly this replace.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, fragment).addToBackStack(fragmentClassName).commit();
    }

    @Override
    public void onBack() {
        // Delegates to the activity's back handling, which pops the last nextFragment transaction
        // when one exists and otherwise closes the activity.
        this.onBackPressed();
    }
}
