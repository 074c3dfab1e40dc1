/*
 * Extends the flow base fragment for screens shown inside a settings container. On attach it
 * records the host as an ISettingsContainer when it is one, and reads whether the main frame is
 * splittable. Once the view exists it calls its own setupHeader hook and tells the container
 * whether this screen needs full screen. The selection, refresh and modified-flag helpers forward
 * to the container and only log a warning when there is none.
 */
package com.lansalor.app.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import com.lansalor.app.R;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.settings.SplitScreenConfigurable;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.IActionClick;
import com.lansalor.app.utils.ThreeActionsBar;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.ISettingsContainer;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Abstract base class for fragments displayed inside a settings container
 */
public abstract class SettingsBaseFragment extends CommonFlowBaseFragment implements INotificationListener, IPermissionChecker, IActionClick {

    /**
     * Hides the base class's TAG_LOG, so logs from this class carry this class's name.
     */
    public static final String TAG_LOG = SettingsBaseFragment.class.getName();

    private ISettingsContainer settingsContainer;

    /**
     * Stays false when the host does not implement SplitScreenConfigurable.
     */
    private boolean isSplittable = false;

    /**
     * Three-command header of the screens whose layout has a settings bar instead of the toolbar;
     * such screens fill it in setupHeader.
     */
    protected ThreeActionsBar bar = new ThreeActionsBar();

    /**
     * The base onAttach runs first, so the progress dialog manager and flow handler are set before
     * the container is looked up.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISettingsContainer)
            settingsContainer = (ISettingsContainer) context;

        if (context instanceof SplitScreenConfigurable)
            isSplittable = ((SplitScreenConfigurable) context).isMainFrameSplittable();
        else
            ArloLog.w(TAG_LOG, context.getClass().getCanonicalName() + " is not implementing SplitScreenConfigurable. Defaulting fragment behavior to non-splittable.");
    }

    /**
     * Passes 0, so Fragment inflates no layout from a resource id.
     */
    public SettingsBaseFragment() {
        super(0);
    }

    public SettingsBaseFragment(int contentId) {
        super(contentId);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // getArloToolbar returns the toolbar just passed in, because the base class sets its field
        // before calling this hook.
        getArloToolbar().setBackButtonVisible(shouldShowLeftBarCommand());
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls the public hook declared below, not the base class's private toolbar setup,
        // which already ran in onCreateView.
        setupHeader(view);
        // The full-screen request is sent on every view creation, so each screen applies its own
        // requiresFullScreen value.
        if (settingsContainer != null)
            settingsContainer.requireFullScreen(requiresFullScreen());
    }

    @Override
    protected ImageView getAlertView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_alert);
        return imageView;
    }

    protected View getBreadcrumbView() {
        ImageView breadcrumbView = new ImageView(getContext());
        breadcrumbView.setImageResource(com.lansalor.ui.utils.R.drawable.alert_circle);
        breadcrumbView.setScaleType(ImageView.ScaleType.FIT_END);
        // Only right padding is added; FIT_END aligns the icon to the end of its bounds.
        breadcrumbView.setPadding(0, 0, getResources().getDimensionPixelOffset(com.lansalor.ui.utils.R.dimen.list_entry_item_help_icon_padding), 0);
        return breadcrumbView;
    }

    /**
     * Returns null when there is no container, so unboxing the result into an int would throw
     * NullPointerException.
     */
    protected Integer getCurrentSelection() {
        if (settingsContainer != null)
            return settingsContainer.getCurrentSelection();

        ArloLog.w(TAG_LOG, "No ISettingsContainer implementation found");
        return null;
    }

    protected void setCurrentSelection(Integer selection) {
        if (settingsContainer != null) {
            settingsContainer.setCurrentSelection(selection);
        }
        else {
            ArloLog.w(TAG_LOG, "No ISettingsContainer implementation found");
        }
    }

    protected void refreshSettingsItems() {
        if (settingsContainer != null) {
            settingsContainer.refreshSettingsItems();
        }
        else {
            ArloLog.w(TAG_LOG, "No ISettingsContainer implementation found");
        }
    }

    protected void setModifiedFlag(boolean flag) {
        if (settingsContainer != null) {
            settingsContainer.setModifiedFlag(flag);
        }
        else {
            ArloLog.w(TAG_LOG, "No ISettingsContainer implementation found");
        }
    }

    /**
     * A splittable host on a tablet gives false, hiding the back button. A splittable host on a
     * phone gives true, and a non-splittable host always gives true.
     */
    protected boolean shouldShowLeftBarCommand() {
        if (isSplittable)
            return !AppSingleton.getInstance().isTablet();

        return true;
    }

    /**
     * Read in onViewCreated and passed to the container's requireFullScreen.
     */
    protected boolean requiresFullScreen() {
        return false;
    }

    /**
     * Hook for screens with a settings bar; called once the view exists. Does nothing by default.
     */
    public void setupHeader(View v) {
    }

    /**
     * Receives the caption of the bar command that was tapped. Does nothing by default.
     */
    @Override
    public void onTextCmdClick(String cmd) {
    }
}
