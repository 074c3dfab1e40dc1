/*
 * View contract for a library carousel whose implementation builds its own presenter from a
 * bundle.
 */
package com.lansalor.app.ui.library.carousel;

import android.os.Bundle;

import com.lansalor.base.clean.ui.BasePresenter;
import com.lansalor.base.clean.ui.BaseView;

public interface BaseLibraryCarouselView extends BaseView {
    BasePresenter createPresenter(Bundle bundle);
}
