/*
 * Hosts the sensor timeline and swaps fragments inside its tabcontent container when a child
 * fragment asks to move on. onCreate picks the theme, sets up the decorated toolbar and ties its
 * refresh observer to this activity's lifecycle. It then places the timeline fragment only on a
 * fresh start. nextFragment builds the requested fragment by reflection and pushes it on the back
 * stack, and onBack hands control to the normal back handling that pops it.
 */
package com.lansalor.app.sensor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lansalor.app.R;
import com.lansalor.app.settings.IFragmentFlowListener;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.google.android.material.appbar.AppBarLayout;

public class SensorActivity extends RequestPermissionsCompatActivity implements IFragmentFlowListener {
    public static final String TAG = SensorActivity.class.getName();

    private DecoratedToolbarController decoratedToolbarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView; set later, the views
        // would already be inflated with the manifest theme.
        boolean isUx4Enabled = new IsUx4EnabledInteractor().invoke();
        setTheme(isUx4Enabled ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sensor_timeline);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController(appBarLayout, this);
        decoratedToolbarController.setup();

        RefreshDecoratedToolbarAccountObserver refreshDecoratedToolbarAccountObserver =
                new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        // The observer follows this activity's lifecycle from here on and is given the same
        // toolbar controller that was just set up.
        getLifecycle().addObserver(refreshDecoratedToolbarAccountObserver);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // This runs only on the first create; on recreation the restored fragment in
            // tabcontent is kept. It is not added to the back stack, so back from the timeline
            // leaves the activity.
            ft.replace(R.id.tabcontent, new SensorTimelineFragment(), SensorTimelineFragment.TAG);
            ft.commit();
        }
    }

    @Override
    public void nextFragment(SupportFragmentKlassBundle fragmentKlass) {
        Class<?> klass = fragmentKlass.getFragmentKlass();
        if (klass == null) {
            return;
        }
        Bundle args = fragmentKlass.getArgs();
        Fragment f;

        String funcName = "";
        try {
            f = (Fragment) klass.newInstance();
            // The fully qualified class name becomes the back-stack entry name, so that entry can
            // later be popped by name.
            funcName  = klass.getName();
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        if (args != null) {
            f.setArguments(args);
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Unlike the first fragment, this one is added to the back stack, so back returns to the
        // previous fragment instead of leaving the activity.
        ft.replace(R.id.tabcontent, f).addToBackStack(funcName);
        ft.commit();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void clearFragmentsBackStack() {

    }
}
