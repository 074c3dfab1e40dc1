// Stand-in for the Swrve marketing-engagement SDK: the push notification settings it is given.
package com.swrve.sdk;

import android.app.NotificationChannel;

/**
 * Holds only the two icons and the default channel; Swrve's builder also takes settings such as an
 * accent colour or a large icon, which this stub has no setter for.
 */
public final class SwrveNotificationConfig {

    final int iconDrawableId;
    final int iconMaterialDrawableId;
    final NotificationChannel defaultNotificationChannel;

    private SwrveNotificationConfig(Builder builder) {
        iconDrawableId = builder.iconDrawableId;
        iconMaterialDrawableId = builder.iconMaterialDrawableId;
        defaultNotificationChannel = builder.defaultNotificationChannel;
    }

    public static final class Builder {
        private final int iconDrawableId;
        private final int iconMaterialDrawableId;
        private final NotificationChannel defaultNotificationChannel;

        public Builder(int iconDrawableId, int iconMaterialDrawableId, NotificationChannel defaultNotificationChannel) {
            this.iconDrawableId = iconDrawableId;
            this.iconMaterialDrawableId = iconMaterialDrawableId;
            this.defaultNotificationChannel = defaultNotificationChannel;
        }

        public SwrveNotificationConfig build() {
            return new SwrveNotificationConfig(this);
        }
    }
}
