package com.lansalor.app.setup.camera.pro3;

import com.lansalor.app.R;
import com.lansalor.app.pager.ImageViewItem;
import com.lansalor.app.pager.ProductIntroPagerItem;
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.setup.DeviceSupport;

import java.util.ArrayList;

/**
 * Intro pager for Pro 3 setup. Items are shown in the order they are added, so the hub-only pages
 * come first when present.
 */
public class SetupPro3ProductIntroFragment extends SetupProductIntroFragmentBase
{
    /*
     * (non-Javadoc)
     *
     * @see com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase#getAdapterItems()
     */
    @Override
    protected ArrayList<ProductIntroPagerItem> getAdapterItems()
    {
        ArrayList<ProductIntroPagerItem> items = new ArrayList<>();

        // Assumes the session holds at least one added device; an empty list throws
        // IndexOutOfBoundsException. The first device is used only when no Pro 3 was added.
        ArloSmartDevice dev = setupFlow.getSetupSessionModel().getAddedDevices().get(0);
        // A hub added earlier in the session comes first in the list, so the Pro 3 itself is used.
        for (ArloSmartDevice added : setupFlow.getSetupSessionModel().getAddedDevices()) {
            if ("VMC4040p".equalsIgnoreCase(added.getModelId())) {
                dev = added;
                break;
            }
        }
        // The parent lookup can still return null for an unknown id, which is treated the same as
        // having no parent.
        ArloSmartDevice parentDev = dev.getParentId() != null ? DeviceUtils.getInstance().getDeviceByDeviceId(dev.getParentId(), ArloSmartDevice.class) : null;

        // Clear video and auto zoom pages are shown only when the camera is paired to a SmartHub
        if(parentDev != null && DeviceSupport.getInstance().isSmartHub(parentDev.getModelId()))
        {
            items.add(new ImageViewItem(R.drawable.img_clear_2k, getString(com.lansalor.commonresources.R.string.ad6566ff86248459189f9656d52a62fef), getString(com.lansalor.commonresources.R.string.a75755cb4d0d0ec88cd806f0afade6d7f), "pro3_clearVideo"));
            items.add(new ImageViewItem(R.drawable.img_auto_zoom, getString(com.lansalor.commonresources.R.string.a83f580ad11c0f020655093bac15b4dcb), getString(com.lansalor.commonresources.R.string.ab810e65b72b3ede86c630647757bcdac), "pro3_autoZoom"));
        }

        // These four pages are added for every Pro 3, whether or not it has a parent.
        items.add(new ImageViewItem(R.drawable.img_160_view, getString(com.lansalor.commonresources.R.string.afb00dd5e6f8bbe28513550303a743b88), getString(com.lansalor.commonresources.R.string.ac86960262bc2bafe068b5c9f2d29d80a), "pro3_fovView"));
        items.add(new ImageViewItem(R.drawable.img_motion_activated, getString(com.lansalor.commonresources.R.string.a826f8f93543a83f243eb4b993374a8cf), getString(com.lansalor.commonresources.R.string.a68be0f7830594ac3ad6f7c07914d267b), "pro3_motionSpotlight"));
        items.add(new ImageViewItem(R.drawable.img_2way_audio, getString(com.lansalor.commonresources.R.string.ab1e839f3003d7bdc87d4f64b101e90a8), getString(com.lansalor.commonresources.R.string.a86ace7e607ff7db09a5f303bb91aa816), "pro3_twoWayAudio"));
        items.add(new ImageViewItem(R.drawable.img_emergency_siren, getString(com.lansalor.commonresources.R.string.a1358da3ecd773db17619c20b3a773684), getString(com.lansalor.commonresources.R.string.a7c8b54d109c38be46ea2b8da79fc60ef), "pro3_siren"));
        return items;
    }
}
