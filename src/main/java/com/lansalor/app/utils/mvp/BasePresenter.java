/*
 * Holds the view a presenter works with between bind and unbind, plus a lazily created coroutine
 * scope on the main dispatcher. unbind cancels the scope's child jobs and drops the view, so
 * afterwards getView returns null and requireView throws.
 */
package com.lansalor.app.utils.mvp;

import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public abstract class BasePresenter<V extends BaseView>
{
    private V view;
    private CoroutineScope presenterScope = null;

    public void bind(V view)
    {
        this.view = view;
    }

    public void unbind()
    {
        if (presenterScope != null)
        {
            // Only the children are cancelled, so the same scope can still launch work after a
            // later bind.
            JobKt.cancelChildren(presenterScope.getCoroutineContext(), null);
        }
        view = null;
    }

    public V getView() {
        return view;
    }

    protected V requireView() {
        return Objects.requireNonNull(view);
    }

    public CoroutineScope getPresenterScope()
    {
        synchronized (this)
        {
            if (presenterScope == null)
            {
                // A SupervisorJob keeps one failed child from cancelling its siblings; creating
                // the scope under the lock makes concurrent callers share one instance.
                presenterScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
            }
            return presenterScope;
        }
    }

    public void onViewInvisible() {}

    public void onViewVisible() {}
}
