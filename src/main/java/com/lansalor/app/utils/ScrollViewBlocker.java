package com.lansalor.app.utils;

/**
 * Implement certain views with the disablity to block the scrollviews on certain
 * cases were the view requires more freedom of touches by the user,
 * so we check whether the scrollviews should or not be enabled when they are
 * finished
 */
public interface ScrollViewBlocker {

    /**
     * Signal that the caller wants to block scrolling,
     * so other views must not scroll till it releases it
     *
     * @param name : name of the view that is requesting the block
     */
    void requestScrollViewBlock(String name);

    /**
     * Release whatever view is requesting the scrollView not being allowed
     * to scroll.
     *
     * @param name the releaser of the scrollView
     */
    void releaseScrollViewBlock(String name);
}
