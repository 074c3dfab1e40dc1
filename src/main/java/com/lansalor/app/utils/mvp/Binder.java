/*
 * Keeps a view and calls the subclass's refresh() right away each time one is bound.
 */
package com.lansalor.app.utils.mvp;

public abstract class Binder<V extends BaseView>
{
    private V view;


    public void bind(V view)
    {
        this.view = view;
        refresh();
    }

    public abstract void refresh();

    protected V getView() {
        return view;
    }
}
