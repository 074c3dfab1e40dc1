package com.lansalor.app.setup.camera.gen5;

import com.lansalor.app.R;
import com.lansalor.app.pager.ImageViewItem;
import com.lansalor.app.pager.ProductIntroPagerItem;
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.setup.DeviceSupport;

import java.util.ArrayList;

/**
 * Intro pager for the Ultra camera. The pages and their order depend on whether the parent of the
 * added Ultra (or, without one, of the first added device) is a smart hub.
 */
public class SetupUltraProductIntroFragment extends SetupProductIntroFragmentBase {

    @Override
    protected ArrayList<ProductIntroPagerItem> getAdapterItems() {
        ArrayList<ProductIntroPagerItem> adapterItems = new ArrayList<>();

        // Needs at least one added device in the session, because get(0) throws on an empty list.
        // The first added device is used only when no Ultra was added. A null parent id skips the
        // lookup and leads to the non-hub pages.
        String smartHubId = setupFlow.getSetupSessionModel().getAddedDevices().get(0).getParentId();
        // A hub added earlier in the session comes first in the list, so the Ultra's own parent is used.
        for (ArloSmartDevice added : setupFlow.getSetupSessionModel().getAddedDevices()) {
            if ("VMC5040".equalsIgnoreCase(added.getModelId())) {
                smartHubId = added.getParentId();
                break;
            }
        }
        ArloSmartDevice smartHubDevice = smartHubId != null ? DeviceUtils.getInstance().getDeviceByDeviceId(smartHubId, ArloSmartDevice.class) : null;
        // With a smart hub parent there are six pages, starting with clear video and auto zoom.
        // Otherwise there are five pages: those two are dropped and a smart hub page is added at
        // the end.
        if(smartHubDevice != null && DeviceSupport.getInstance().isSmartHub(smartHubDevice.getModelId())) {
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_4k, getString(com.lansalor.commonresources.R.string.ultra_intro_clear_video_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_clear_video_description), "clearVideo"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_tracking, getString(com.lansalor.commonresources.R.string.ultra_intro_auto_zoom_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_auto_zoom_description), "autoZoom"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_180degreeview, getString(com.lansalor.commonresources.R.string.ultra_intro_fov_view_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_fov_view_description), "fovView"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_spotlight, getString(com.lansalor.commonresources.R.string.ultra_intro_motion_spotlight_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_motion_spotlight_description), "motionSpotlight"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_2wayaudio, getString(com.lansalor.commonresources.R.string.ultra_intro_two_way_audio_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_two_way_audio_description), "twoWayAudio"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_siren, getString(com.lansalor.commonresources.R.string.ultra_intro_siren_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_siren_description), "siren"));
        } else {
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_180degreeview, getString(com.lansalor.commonresources.R.string.ultra_intro_fov_view_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_fov_view_description), "fovView"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_spotlight, getString(com.lansalor.commonresources.R.string.ultra_intro_motion_spotlight_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_motion_spotlight_description), "motionSpotlight"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_2wayaudio, getString(com.lansalor.commonresources.R.string.ultra_intro_two_way_audio_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_two_way_audio_description), "twoWayAudio"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_siren, getString(com.lansalor.commonresources.R.string.ultra_intro_siren_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_siren_description), "siren"));
            // Uses the 4K image again, but with the smart hub title and description and the key
            // "smartHub".
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_4k, getString(com.lansalor.commonresources.R.string.ultra_intro_smart_hub_title),
                    getString(com.lansalor.commonresources.R.string.ultra_intro_smart_hub_description), "smartHub"));
        }

        return adapterItems;
    }
}
