package com.lansalor.app.utils.mvp;

import android.content.res.Resources;

/**
 * Base MVP view (passive interface) implemented by the View (Activity or Fragment).
 * A presenter that's bound to this View can interact with it only through this API (and the
 * setter/listeners exposed in a subclass of this interface). This means that Presenter never accesses the View directly.
 */
public interface BaseView
{
    /**
     * Finish the view (Activity).
     */
    void finish();
    /**
     * Presenters read resources and queue Runnables through these calls instead of touching the
     * Activity.
     */
    Resources getResources();
    boolean post(Runnable run);
}
