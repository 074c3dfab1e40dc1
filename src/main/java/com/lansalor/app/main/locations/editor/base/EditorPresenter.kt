package com.lansalor.app.main.locations.editor.base

import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.utils.mvp.BasePresenter

/**
 * Presenter of one editor step. On bind it takes the router from the view, listens to the view's
 * input and navigation, and sets edit mode when an existing location is edited.
 */
abstract class EditorPresenter<T, V : EditorView<T>>(
    private val editData: LocationEditData
) : BasePresenter<V>(),
    EditorView.OnNavigationListener<T>,
    EditorView.OnInputChangedListener<T> {

    protected var router: EditorRouter<T>? = null
        private set

    private var isFirstViewAttach = true

    override fun bind(view: V) {
        super.bind(view)
        router = view.getRouter()
        view.onNavigationListener = this
        view.onInputChangedListener = this
        view.setEditMode(editData.id != null)
        if (isFirstViewAttach) {
            isFirstViewAttach = false
            onFirstViewAttach()
        }
    }

    override fun unbind() {
        view?.onNavigationListener = null
        view?.onInputChangedListener = null
        router = null
        super.unbind()
    }

    /**
     * Runs once per presenter, on its first bind, to show the initial value.
     */
    open fun onFirstViewAttach() {
    }

    override fun onBackClick() {
        router?.back()
    }

    override fun onNextClick(data: T?) {
        router?.next(data)
    }
}
