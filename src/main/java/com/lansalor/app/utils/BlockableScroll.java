package com.lansalor.app.utils;

import android.graphics.Rect;

/**
 * View-like target that can be shifted vertically, hit-tested and locked against scrolling.
 */
public interface BlockableScroll {
    void setTranslationY(float value);
    void getHitRect(Rect outRect);
    void setScrollable(boolean scrollable);
}
