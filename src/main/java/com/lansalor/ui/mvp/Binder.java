/*
 * Holds one view and calls refresh right after each bind, so subclasses redraw through getView().
 */
package com.lansalor.ui.mvp;

import com.lansalor.base.clean.ui.BaseView;

public abstract class Binder<V extends BaseView> {
    private V view;

    public void bind(V view) {
        this.view = view;
        refresh();
    }

    public abstract void refresh();

    protected V getView() {
        return view;
    }
}
