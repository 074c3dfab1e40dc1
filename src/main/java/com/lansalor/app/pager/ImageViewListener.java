/*
 * Callback fired when a pager page's learn-more link is tapped, carrying that page's key.
 */
package com.lansalor.app.pager;

public interface ImageViewListener {
    void onLearnMoreClicked(String kbConverterKey);
}
