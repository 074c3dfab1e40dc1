/*
 * Runnable that looks up the device description for the video doorbell product type and, when one
 * exists, passes the knowledge-base article URL stored under the key doorbellDisabled to the video
 * view layout so it can show it.
 */
package tv.danmaku.ijk.media.widget;

import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;

class ModalNotificationKbArticleRunnable extends DeviceSupport.AfterInitializedRunnable {

    final VideoViewLayout.ModalNotificationScenario outer; //outer class
    final VideoViewLayout videoViewLayout;

    ModalNotificationKbArticleRunnable(VideoViewLayout.ModalNotificationScenario scenario, VideoViewLayout viewLayout) {
        super();
        outer = scenario;
        videoViewLayout = viewLayout;
    }

    @Override
    public void run() {
        DeviceSupport.DeviceDescription desc = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
        // Nothing is shown when no description is found for the doorbell product type.
        if (desc != null) {
            videoViewLayout.onShowKbArticle(desc.getKbArticleUrl("doorbellDisabled"));
        }
    }
}
