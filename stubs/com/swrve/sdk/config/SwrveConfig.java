// Stand-in for the Swrve marketing-engagement SDK: the configuration it is created with.
package com.swrve.sdk.config;

import com.swrve.sdk.SwrveNotificationConfig;

public final class SwrveConfig {

    private SwrveNotificationConfig notificationConfig;

    public void setNotificationConfig(SwrveNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }
}
