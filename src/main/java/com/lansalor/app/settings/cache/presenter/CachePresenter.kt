/*
 * Connects the cache view to ClearVideoCacheInteractor: a delete request calls setClearing(false)
 * and launches the job, whose main-thread callback shows a success or failure toast, then calls
 * setClearing(true) as bind does.
 */
package com.lansalor.app.settings.cache.presenter

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.cache.CacheView
import com.lansalor.app.settings.cache.domain.ClearVideoCacheInteractor
import com.lansalor.commonresources.R
import kotlinx.coroutines.Job

class CachePresenter:
        SettingsPresenter<CacheView>(),
        CacheView.OnDeleteCacheRequestListener {

    private var cacheCleaningJob: Job? = null

    override fun bind(view: CacheView) {
        super.bind(view)
        view.setClearing(true)
        view.setOnDeleteCacheRequestListener(this)
    }

    override fun unbind() {
        // Cancelling first keeps a pending callback from touching the view after unbinding.
        cacheCleaningJob?.cancel()
        super.unbind()
    }

    override fun onDeleteCache() {
        getView()?.setClearing(false)
        // A new request cancels the previous job, so only the latest result reaches the view.
        cacheCleaningJob?.cancel()
        cacheCleaningJob = ClearVideoCacheInteractor { result ->
            run {
                if (result) {
                    getView()?.showToastMessage(R.string.ab2aff525246aafa3a106e1da81725a13)
                } else {
                    getView()?.showToastMessage(R.string.ab90af752e256b7f739d675c467ea9bf8)
                }
            }
            getView()?.setClearing(true)
        }()
    }
}
