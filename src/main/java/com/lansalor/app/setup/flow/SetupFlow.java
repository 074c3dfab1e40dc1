/*
 * Base for page-by-page setup flows: the host stores the page on screen with
 * setCurrentSetupPageModel and asks the flow which page each button leads to, where null means no
 * page. Subclasses supply the product type and the first page, and may override the action hooks
 * and help-article keys. Help article URLs are resolved from a subclass key through the
 * DeviceSupport description for the product, falling back to the current page's own URL.
 * Navigation goes through the shared SetupFlowHandler, and session data comes from
 * SetupSessionModel.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;
import android.net.Uri;

import com.lansalor.app.R;
import com.lansalor.app.automation.LocationInfo;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.fragment.SetupHelpFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRepository;
import com.lansalor.app.setup.security.guided.data.synced.SyncedDeviceRepository;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

public abstract class SetupFlow {
    public Resources resources;
    public SetupSessionModel setupSessionModel;
    /**
     * Null until the host sets the first page, and the lookups below treat null as not started.
     */
    protected SetupPageModel currentSetupPageModel;
    protected SetupFlowHandler setupFlowHandler;
    /**
     * Only stored and returned here; callers decide what it means.
     */
    private boolean isIgnoreSetupFlowInStack;

    public SetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        this.resources = resources;
        this.setupSessionModel = setupSessionModel;
        this.setupFlowHandler = setupFlowHandler;
    }

    public abstract ProductType getProductType();

    protected abstract SetupPageModel getInitialSetupPageModel();

    public SetupPageModel getNextSetupPageModel() {
        // Before any page is set, the first request yields the subclass's initial page; after that
        // the base has no further page, so subclasses must handle later steps.
        if(currentSetupPageModel == null) {
            return getInitialSetupPageModel();
        }

        return null;
    }

    protected DeviceSupport.DeviceDescription getDeviceDescription() {
        return DeviceSupport.getInstance().getDeviceDescription(getProductType());
    }

    /**
     * Returning null, as this default does, makes the URL lookups use the page's own KB URL.
     */
    protected String getKbArticleKey(SetupPageType setupPageType) {
        return null;
    }

    protected String getKbArticleKeyForCarouselPage(SetupPageType setupPageType, int pageNum) {
        return null;
    }

    /**
     * Tries the subclass key, then the device description's URL for that key, then the current
     * page's URL; a key with no entry in the description falls back to the page URL. Returns null
     * when no page is current, or when the fallback URL is itself null.
     */
    public final String getKbArticleURLForCurrentPage() {
        if(currentSetupPageModel != null) {
            String key = getKbArticleKey(currentSetupPageModel.getSetupPageType());
            if (key == null) {
                return currentSetupPageModel.getKbArticleUrl();
            }

            DeviceSupport.DeviceDescription deviceDescription = getDeviceDescription();
            if (deviceDescription == null) {
                return currentSetupPageModel.getKbArticleUrl();
            }

            if (deviceDescription.getKbArticleUrl(key) == null) {
                return currentSetupPageModel.getKbArticleUrl();
            }

            return deviceDescription.getKbArticleUrl(key);
        }

        return null;
    }


    /**
     * Uses the same resolution as getKbArticleURLForCurrentPage, except that the key also depends
     * on the carousel page number.
     */
    public final String getKbArticleURLForCarouselPage(int pageNum) {
        if(currentSetupPageModel != null) {
            String key = getKbArticleKeyForCarouselPage(currentSetupPageModel.getSetupPageType(), pageNum);
            if (key == null) {
                return currentSetupPageModel.getKbArticleUrl();
            }

            DeviceSupport.DeviceDescription deviceDescription = getDeviceDescription();
            if (deviceDescription == null) {
                return currentSetupPageModel.getKbArticleUrl();
            }

            if (deviceDescription.getKbArticleUrl(key) == null) {
                return currentSetupPageModel.getKbArticleUrl();
            }

            return deviceDescription.getKbArticleUrl(key);
        }

        return null;
    }

    /**
     * Returns the last path segment of the device's video URL for the key, so a URL whose path
     * ends in /v/abc123 gives abc123. Returns null when the key, the description or the URL is
     * missing.
     */
    protected String getVideoID(String key) {
        if (key == null) {
            return null;
        }

        DeviceSupport.DeviceDescription deviceDescription = getDeviceDescription();
        if (deviceDescription == null) {
            return null;
        }

        String url = deviceDescription.getVideoURL(key);
        if (url == null) {
            return null;
        }
        Uri videoUrl = Uri.parse(url);
        return videoUrl.getLastPathSegment();
    }

    /**
     * This hook and the action hooks below default to null, meaning the action leads to no page
     * unless a subclass overrides it.
     */
    public SetupPageModel getTopContentActionSetupPageModel() {
        return null;
    }

    public SetupPageModel getCarouselTipTextActionSetupPageModel(int position) { return null; }

    public SetupPageModel getTipTextActionSetupPageModel() {
        return null;
    }

    public SetupPageModel getSecondaryActionSetupPageModel() {
        return null;
    }

    public SetupPageModel getTertiaryActionSetupPageModel() {
        return null;
    }

    /**
     * Always builds a help page, even when the resolved article URL is null.
     */
    public final SetupPageModel getHelpSetupPageModel() {
        return getHelpSetupPageModel(getKbArticleURLForCurrentPage());
    }

    /**
     * Unlike the current-page variant, this returns null instead of a help page when no article
     * URL is found.
     */
    public final SetupPageModel getHelpForPageSetupPageModel(int pageNum) {
        String url = getKbArticleURLForCarouselPage(pageNum);
        if (url == null) {
            return null;
        }
        return getHelpSetupPageModel(url);
    }

    public final SetupPageModel getHelpSetupPageModel(String articleURL) {
        return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
                .setContentDescription(resources.getString(R.string.auto_having_trouble))
                .setKbArticleUrl(articleURL)
                .create();
    }

    public void setCurrentSetupPageModel(SetupPageModel setupPageModel) {
        this.currentSetupPageModel = setupPageModel;
    }

    public SetupPageModel getCurrentSetupPageModel() {
        return currentSetupPageModel;
    }

    public SetupFlowHandler getFlowHandler() {
        return setupFlowHandler;
    }

    public LocationInfo getLocation() {
        return setupSessionModel.getSetupLocation();
    }

    public SetupSessionModel getSetupSessionModel() {
        return setupSessionModel;
    }

    public void setSetupSessionModel(SetupSessionModel setupSessionModel) {
        this.setupSessionModel = setupSessionModel;
    }

    public boolean isIgnoreSetupFlowInStack() {
        return isIgnoreSetupFlowInStack;
    }

    public void setIgnoreSetupFlowInStack(boolean ignoreSetupFlowInStack) {
        isIgnoreSetupFlowInStack = ignoreSetupFlowInStack;
    }

    /**
     * Navigation is delegated to the handler passed at construction.
     */
    public void onNext() {
        setupFlowHandler.onNext();
    }

    public void onBack() {
        setupFlowHandler.onBack();
    }

    public void onInterrupted() {}

    public PairedDeviceRepository getPairedDeviceRepository() {
        return setupSessionModel.getPairedDeviceRepository();
    }

    public SyncedDeviceRepository getSyncedDeviceRepository() {
        return setupSessionModel.getSyncedDeviceRepository();
    }

    public AccountClientFlow getAccountClientFlow() {
        return null;
    }
}
