package com.lansalor.app.ui.library.carousel;

import android.os.Bundle;

import com.lansalor.ui.mvp.BasePresenter;
import com.lansalor.ui.mvp.BaseView;

public interface BaseLibraryCarouselView extends BaseView {
    /**
     * Builds the presenter for this view from the given Bundle.
     */
    BasePresenter createPresenter(Bundle param1);
}
