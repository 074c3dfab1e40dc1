package com.lansalor.base.clean.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Written in Java so that Kotlin callers may use both {@code view} / {@code presenterScope} and
 * {@code getView()} / {@code getPresenterScope()}, as they do.
 */
public abstract class BasePresenter<V extends BaseView> extends SuspendingPresenter {
    private V view;
    private volatile CoroutineScope presenterScope;

    public V getView() {
        return view;
    }

    /**
     * Created lazily on first access; SupervisorJob keeps one failed child from cancelling its
     * siblings.
     */
    public CoroutineScope getPresenterScope() {
        CoroutineScope scope = presenterScope;
        if (scope == null) {
            synchronized (this) {
                scope = presenterScope;
                if (scope == null) {
                    scope = CoroutineScopeKt.CoroutineScope(
                            Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
                    presenterScope = scope;
                }
            }
        }
        return scope;
    }

    public void bind(V view) {
        this.view = view;
    }

    public void unbind() {
        // Cancels every coroutine launched in presenterScope, so none can reach the view after
        // unbinding; the next bind (a view created anew) gets a new scope.
        JobKt.cancel(getPresenterScope().getCoroutineContext(), null);
        presenterScope = null;
        view = null;
    }

    public void onViewVisible() {
        // To be called when the associated screen goes from Pause state to Resume.
    }

    public void onViewInvisible() {
        // To be called when the associated screen goes from Resume state to Pause.
    }
}
