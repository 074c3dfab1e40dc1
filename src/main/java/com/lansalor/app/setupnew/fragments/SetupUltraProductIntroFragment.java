/*
 * Builds the pages for the product intro pager, choosing the set by whether the parent of the
 * first added device is a smart hub. With a hub parent it returns six pages, beginning with
 * clearVideo and autoZoom. Otherwise it returns five pages: the four shared pages followed by a
 * smartHub page. Each item pairs a drawable, two string resources and a tag.
 */
package com.lansalor.app.setupnew.fragments;

import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.pager.ImageViewItem;
import com.lansalor.app.setup.DeviceSupport;

import java.util.ArrayList;

public class SetupUltraProductIntroFragment extends SetupProductIntroFragmentBase {

    @Override
    protected ArrayList<ImageViewItem> getAdapterItems() {

        ArrayList<ImageViewItem> adapterItems = new ArrayList<>();

        // Requires at least one added device in the session; only the first one is consulted, and
        // its parent id may be null.
        final String parentId = setupFlow.getSetupSessionModel().getAddedDevices().get(0).getParentId();

        ArloSmartDevice parent = null;
        // With no parent id the lookup is skipped and parent stays null, which selects the else
        // branch.
        if (parentId != null) {
            parent = DeviceUtils.getInstance().getDeviceByDeviceId(parentId, ArloSmartDevice.class);
        }

        // Both a found parent and a smart hub model id are needed for the six-page set.
        if ((parent != null) && DeviceSupport.getInstance().isSmartHub(parent.getModelId())) {
            // The hub set adds clearVideo and autoZoom ahead of the four pages that both sets
            // share.
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_4k, getString(R.string.a5d7588288392099e401ce6a6ef19095d), getString(R.string.a7ec6025a9fe1c23d46ef1e6ae9c3bf5a), "clearVideo"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_tracking, getString(R.string.a83f580ad11c0f020655093bac15b4dcb), getString(R.string.ab810e65b72b3ede86c630647757bcdac), "autoZoom"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_180degreeview, getString(R.string.ae5bffd7a137002119c535359035f1990),  getString(R.string.ac86960262bc2bafe068b5c9f2d29d80a), "fovView"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_spotlight, getString(R.string.a826f8f93543a83f243eb4b993374a8cf), getString(R.string.a68be0f7830594ac3ad6f7c07914d267b), "motionSpotlight"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_2wayaudio, getString(R.string.ab1e839f3003d7bdc87d4f64b101e90a8), getString(R.string.a86ace7e607ff7db09a5f303bb91aa816), "twoWayAudio"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_siren, getString(R.string.a1358da3ecd773db17619c20b3a773684), getString(R.string.a4d6136d967b19ec1b2f144aed2534d83), "siren"));
        } else {
            // The non-hub set leaves out clearVideo and autoZoom and ends with a smartHub page.
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_180degreeview, getString(R.string.ae5bffd7a137002119c535359035f1990),  getString(R.string.ac86960262bc2bafe068b5c9f2d29d80a), "fovView"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_spotlight, getString(R.string.a826f8f93543a83f243eb4b993374a8cf), getString(R.string.a68be0f7830594ac3ad6f7c07914d267b), "motionSpotlight"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_2wayaudio, getString(R.string.ab1e839f3003d7bdc87d4f64b101e90a8), getString(R.string.a86ace7e607ff7db09a5f303bb91aa816), "twoWayAudio"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_siren, getString(R.string.a1358da3ecd773db17619c20b3a773684), getString(R.string.a4d6136d967b19ec1b2f144aed2534d83), "siren"));
            adapterItems.add(new ImageViewItem(R.drawable.img_ultra_intro_smarthub, getString(R.string.a5d15c7e065444c8b727e61b33e1b502a), getString(R.string.a2da47d6568431b3a296e242c0b117c99), "smartHub"));
        }

        return adapterItems;
    }
}
