package com.lansalor.app.feed;

import android.content.Context;

import com.lansalor.app.communication.Environment;
import com.lansalor.app.utils.module.Module;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.feed.data.repository.FeedRepository;
import com.lansalor.feed.database.FeedDatabaseFactory;
import com.lansalor.feed.module.FeedAuthTokenProvider;
import com.lansalor.feed.module.FeedModuleInstance;
import com.lansalor.feed.network.FeedApiFactory;
import com.lansalor.feed.network.FeedConfiguration;

/**
 * The app's side of the feed module: its back-end configuration, token and repository.
 * initialize() publishes the module to the feed screens (FeedModuleInstance) and follows the
 * selected location.
 */
public class FeedModule implements Module {
    private static final String HMS_WEB_PATH = "/hmsweb";

    private final Context context;
    private final FeedModuleDataProvider dataProvider;
    private final FeedModuleViewClipProvider viewClipProvider;
    private final FeedConfiguration configuration;
    private final FeedAuthTokenProvider tokenProvider;
    private FeedRepository repository;

    public FeedModule(Context context, FeedModuleDataProvider dataProvider, FeedModuleViewClipProvider viewClipProvider) {
        this.context = context.getApplicationContext();
        this.dataProvider = dataProvider;
        this.viewClipProvider = viewClipProvider;
        // The feed API lives at the host root, not under the "/hmsweb" path.
        String baseUrl = Environment.getCurrent().getBaseApiUrl();
        int index = baseUrl.indexOf(HMS_WEB_PATH);
        if (index >= 0) {
            baseUrl = baseUrl.substring(0, index);
        }
        this.configuration = new FeedConfiguration(baseUrl, "", "");
        this.tokenProvider = () -> this.dataProvider.getAuthToken();
    }

    /**
     * Publishes the module to the feed screens and takes over the selected location.
     */
    public void initialize() {
        FeedModuleInstance instance = FeedModuleInstance.Companion.create(
                dataProvider,
                viewClipProvider,
                configuration,
                () -> new UpdateNumberOfNewFeedsForDevicesInteractorFactoryImpl(DeviceUtils.getInstance()));
        instance.refreshCurrentLocation();
    }

    public FeedConfiguration getConfiguration() {
        return configuration;
    }

    public FeedAuthTokenProvider getTokenProvider() {
        return tokenProvider;
    }

    /**
     * Built on first use and kept.
     */
    public synchronized FeedRepository getRepository() {
        if (repository == null) {
            repository = new FeedRepository(
                    new FeedApiFactory(configuration, tokenProvider).create(),
                    new FeedDatabaseFactory(context).create(),
                    configuration);
        }
        return repository;
    }
}
