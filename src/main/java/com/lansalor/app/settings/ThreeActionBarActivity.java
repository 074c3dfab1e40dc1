package com.lansalor.app.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.IActionClick;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.ThreeActionsBar;

/**
 * Base activity that shows a three-action bar above a content layout supplied by subclasses, in
 * place of the support action bar.
 */
public abstract class ThreeActionBarActivity extends RequestPermissionsCompatActivity implements IActionClick
{
    private static String TAG = ThreeActionBarActivity.class.getName();

    protected ThreeActionsBar mBar;

    protected void setupFocuses()
    {
        // If the user taps anywhere on the screen and it does not change our focus, hide the keypad
        findViewById(android.R.id.content).setOnTouchListener((View view, MotionEvent event) -> {

            // If the user begins touching the screen,
            // let the soft keyboard know it's time to disappear
            hideSoftKeyboard(this);

            // the call was not consumed here, keep handling
            return false;
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any text selection action mode so it does not stay open while the activity is
        // paused.
        finishActionMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Check if this is a tablet, and if not, force portrait.
        if (!AppSingleton.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        setContentView(R.layout.three_action_bar_activity);

        mBar = new ThreeActionsBar();
        View barView = findViewById(R.id.three_action_bar);
        // The bar is set up before the subclass layout is inflated into the container, so
        // subclasses can use mBar once onCreate returns.
        mBar.setup(barView, getActionBarTexts(), getActionBarDrawableIds(), this);

        FrameLayout container = (FrameLayout)findViewById(R.id.container);
        View.inflate(this, getLayoutResource(), container);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        setupFocuses();
    }

    public abstract String[] getActionBarTexts();

    /**
     * Default of null means the bar has text only and no icons.
     */
    public Integer[] getActionBarDrawableIds()
    {
        return null;
    }

    public abstract int getLayoutResource();


    private ActionMode mActionMode;

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Tracked so onPause can finish it; onActionModeFinished clears it.
        mActionMode = mode;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        mActionMode = null;
    }

    private void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }
}
