/*
 * Base for a product's setup wizard. Each subclass names its product type and first page, and the
 * base keeps the current page, the session model and the handler that does the navigating. Page
 * choice starts from getNextSetupPageModel. Help and video lookups go through the device
 * description found for the product type, and each step returns null when a key, description or
 * URL is missing. Secondary, tip-text and tertiary actions and the account client flow have no
 * page by default.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.net.Uri;

import com.lansalor.app.R;
import com.lansalor.app.automation.LocationInfo;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupHelpFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;

public abstract class SetupFlow {
    protected Resources resources;
    protected SetupFlowHandler setupFlowHandler;
    /**
     * Page now shown. It is changed only through setCurrentSetupPageModel and is null before the
     * first page, which is what makes getNextSetupPageModel return the initial page.
     */
    protected SetupPageModel currentSetupPageModel;
    protected SetupSessionModel setupSessionModel;

    /**
     * Flag that is only stored and read here; it defaults to false.
     */
    private boolean isIgnoreSetupFlowInStack;

    public abstract ProductType getProductType();

    public SetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        this.resources = resources;
        this.setupSessionModel = setupSessionModel;
        this.setupFlowHandler = setupFlowHandler;
    }

    protected abstract SetupPageModel getInitialSetupPageModel();

    /**
     * Returns the initial page while no page is current and null afterwards. It does not set the
     * current page itself, so the initial page keeps coming back until setCurrentSetupPageModel is
     * called.
     */
    public SetupPageModel getNextSetupPageModel() {
        if (currentSetupPageModel == null) {
            return getInitialSetupPageModel();
        }
        return null;
    }

    // Key of the help article for the given page; none by default
    protected String getKbArticleKey(SetupPageType currentPageType) { return null; }

    /**
     * Looks up the device description for this flow's product type. The result may be null, which
     * the help and video lookups below check.
     */
    protected DeviceSupport.DeviceDescription getDeviceDescription() {
        return DeviceSupport.getInstance().getDeviceDescription(getProductType());
    }

    /**
     * Final, so every flow resolves help URLs the same way: the current page type gives a key, and
     * the key gives a URL through the device description. A missing page, key or description gives
     * null.
     */
    public final String getKbArticleURLForCurrentPage() {
        String kbArticleKey = currentSetupPageModel != null ? getKbArticleKey(currentSetupPageModel.getSetupPageType()) : null;
        if (kbArticleKey == null) {
            return null;
        }
        DeviceSupport.DeviceDescription deviceDescription = getDeviceDescription();
        if (deviceDescription == null) {
            return null;
        }
        return deviceDescription.getKbArticleUrl(kbArticleKey);
    }

    // Returns the last path segment of the product video URL for the given key
    protected String getVideoID(String videoKey) {
        if (videoKey == null) {
            return null;
        }

        DeviceSupport.DeviceDescription deviceDescription = getDeviceDescription();
        if (deviceDescription == null) {
            return null;
        }

        String videoURL = deviceDescription.getVideoURL(videoKey);
        if (videoURL == null) {
            return null;
        }

        // Only the last path segment is kept, so a URL whose path is /v/xyz yields xyz.
        return Uri.parse(videoURL).getLastPathSegment();
    }

    public final SetupPageModel getHelpSetupPageModel() {
        return getHelpSetupPageModel(getKbArticleURLForCurrentPage());
    }

    /**
     * Builds a help page with the shared trouble title. The URL may be null, as it is from the
     * no-argument overload when no article key or description exists.
     */
    public final SetupPageModel getHelpSetupPageModel(String URL) {
        return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class).setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble)).setKbArticleUrl(URL).create();
    }

    public SetupPageModel getSecondaryActionSetupPageModel() { return null; }

    public SetupPageModel getTipTextActionSetupPageModel() { return null; }

    public SetupPageModel getTertiaryActionSetupPageModel() { return null; }

    public void setCurrentSetupPageModel(SetupPageModel setupPageModel) {
        currentSetupPageModel = setupPageModel;
    }

    public SetupPageModel getCurrentSetupPageModel() {
        return currentSetupPageModel;
    }

    public SetupFlowHandler getFlowHandler() {
        return setupFlowHandler;
    }

    /**
     * Reads from the session model, so a replacement set through setSetupSessionModel changes the
     * result.
     */
    public LocationInfo getLocation() {
        return setupSessionModel.getSetupLocation();
    }

    public SetupSessionModel getSetupSessionModel() {
        return setupSessionModel;
    }

    public void setSetupSessionModel(SetupSessionModel setupSessionModel) { this.setupSessionModel = setupSessionModel; }

    public boolean isIgnoreSetupFlowInStack() { return isIgnoreSetupFlowInStack; }

    public void setIgnoreSetupFlowInStack(boolean ignoreSetupFlowInStack) { isIgnoreSetupFlowInStack =  ignoreSetupFlowInStack;}

    public AccountClientFlow getAccountClientFlow() { return null; }
}
