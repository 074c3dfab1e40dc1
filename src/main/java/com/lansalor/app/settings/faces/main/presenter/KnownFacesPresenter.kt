/*
 * Drives the known faces settings screen. It shows a loading state, reads the face-identification
 * toggle, loads known and unknown face groups, and renders them. It also clears a
 * pending-engagement flag and subscribes to cache-update events that reload the lists from cache.
 * Three flags, shared by every asynchronous callback, track what has arrived, and
 * stopLoadingIfNeeded hides the loading state only when all three are true. Toggling, deleting and
 * the initial load each reset the flags they wait on before starting their interactor, and unbind
 * cancels the event subscription before releasing the view.
 */
package com.lansalor.app.settings.faces.main.presenter

import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.faces.CachePolicy
import com.lansalor.app.settings.faces.domain.DeleteSmartFaceInteractor
import com.lansalor.app.settings.faces.domain.GetKnownFacesEnabledInteractor
import com.lansalor.app.settings.faces.domain.GetKnownFacesEngagementsPendingInteractor
import com.lansalor.app.settings.faces.domain.GetSmartFacesCacheUpdateOnSseEventInteractor
import com.lansalor.app.settings.faces.domain.GetSmartFacesInteractor
import com.lansalor.app.settings.faces.domain.SetEnabledKnownFacesInteractor
import com.lansalor.app.settings.faces.domain.UpdateKnownFacesEngagementsPendingInteractor
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup
import com.lansalor.app.settings.faces.domain.objects.UnknownSmartFaceGroup
import com.lansalor.app.settings.faces.main.KnownFacesView
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.mapper.SmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.mapper.UnknownSmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel
import com.lansalor.commonresources.R

class KnownFacesPresenter(
    private val smartFaceModelMapper: SmartFaceGroupModelMapper,
    private val knownSmartFaceGroupModelMapper: KnownSmartFaceGroupModelMapper,
    private val unknownSmartFaceGroupModelMapper: UnknownSmartFaceGroupModelMapper
) : SettingsPresenter<KnownFacesView>(),
    KnownFacesView.OnIdentifyKnownFacesCheckChangeListener,
    KnownFacesView.OnKnownFaceCheckListener,
    KnownFacesView.OnUnknownFaceCheckListener,
    KnownFacesView.OnDeleteFaceRequestListener {
    /**
     * Each flag is set true by the callback that delivers its data, including error callbacks, so
     * a failure still lets loading end.
     */
    private var isFacesRecognitionStatusLoaded = false
    private var isKnownFacesLoaded = false
    private var isUnknownFacesLoaded = false
    private var getKnownFacesEngagementsPendingInteractor = GetKnownFacesEngagementsPendingInteractor()
    private var getKnownFacesEnabledInteractor = GetKnownFacesEnabledInteractor()
    /**
     * Collects subscriptions so that unbind can cancel them together.
     */
    private var composeCancellable = ComposeCancellable()

    override fun bind(view: KnownFacesView) {
        super.bind(view)
        // The toggle state is read synchronously below, so it counts as loaded at once, and only
        // the two list flags start false.
        isFacesRecognitionStatusLoaded = true
        isKnownFacesLoaded = false
        isUnknownFacesLoaded = false
        view.startLoading()
        view.setOnIdentifyKnownFacesCheckChangeListener(this)
        view.setIdentifyKnownFace(getKnownFacesEnabledInteractor.invoke())
        view.setOnKnownFaceCheckListener(this)
        view.setOnUnknownFaceCheckListener(this)
        // The first load uses the default cache policy, while later event-driven reloads use the
        // cached policy.
        getSmartFaces(CachePolicy.DEFAULT)
        view.setOnDeleteFaceRequestListener(this)
        if (getKnownFacesEngagementsPendingInteractor.invoke()) {
            // Resets the pending flag and ignores both its result and its error.
            UpdateKnownFacesEngagementsPendingInteractor(false, {}, { _, _ -> }).invoke()
        }
        // Each cache-update event reloads both lists from cache without resetting the flags, so no
        // new loading state is shown for these refreshes.
        composeCancellable.add(
            GetSmartFacesCacheUpdateOnSseEventInteractor(
                callback = { getSmartFaces(CachePolicy.CACHE) }
            ).invoke()
        )
    }

    /**
     * Known and unknown groups come back through separate callbacks, in either order, and each
     * marks its own list loaded before rendering. An error marks both loaded so the loading state
     * cannot stay forever.
     */
    private fun getSmartFaces(cachePolicy: CachePolicy) {
        GetSmartFacesInteractor(
            cachePolicy = cachePolicy,
            processKnownFacesData = { knownFaces: List<KnownSmartFaceGroup> ->
                isKnownFacesLoaded = true
                stopLoadingIfNeeded()
                view?.setKnownFaces(knownSmartFaceGroupModelMapper.map(knownFaces))
            },
            processUnknownFacesData = { unknownFaces: List<UnknownSmartFaceGroup> ->
                isUnknownFacesLoaded = true
                stopLoadingIfNeeded()
                view?.setUnknownFaces(unknownSmartFaceGroupModelMapper.map(unknownFaces))
            },
            processError = { _, errorMessage ->
                isKnownFacesLoaded = true
                isUnknownFacesLoaded = true
                stopLoadingIfNeeded()
                view?.showErrorMessage(errorMessage, null)
            },
        ).invoke()
    }

    override fun onCheckChange(isChecked: Boolean) {
        // Clearing this flag keeps loading visible until the interactor answers, even though both
        // lists are already loaded.
        isFacesRecognitionStatusLoaded = false
        view?.startLoading()
        SetEnabledKnownFacesInteractor(
            isEnabled = isChecked,
            processResult = {
                isFacesRecognitionStatusLoaded = true
                view?.setIdentifyKnownFace(it)
                stopLoadingIfNeeded()
            },
            processError = { _, errorMessage ->
                isFacesRecognitionStatusLoaded = true
                stopLoadingIfNeeded()
                view?.showErrorMessage(errorMessage, null)
                view?.setIdentifyKnownFace(isChecked.not())
            }
        ).invoke()
    }

    /**
     * Only navigates to the edit screen, with no request or loading state.
     */
    override fun onKnownFaceChecked(knownFace: KnownSmartFaceGroupModel) {
        view?.startEditKnownFacesScreen(knownFace)
    }

    override fun onUnknownFaceChecked(unknownFace: UnknownSmartFaceGroupModel) {
        view?.startEditUnknownFacesScreen(unknownFace)
    }

    override fun onDeleteFace(smartFaceToDelete: SmartFaceGroupModel) {
        // Both lists are reloaded after a deletion, so loading stays visible until each list
        // callback or the error callback has run.
        isKnownFacesLoaded = false
        isUnknownFacesLoaded = false
        view?.startLoading()
        DeleteSmartFaceInteractor(
            smartFaceGroup = smartFaceModelMapper.mapInverse(smartFaceToDelete),
            processKnownFacesData = { knownFaces: List<KnownSmartFaceGroup> ->
                isKnownFacesLoaded = true
                stopLoadingIfNeeded()
                view?.setKnownFaces(knownSmartFaceGroupModelMapper.map(knownFaces))
                if (smartFaceToDelete is KnownSmartFaceGroupModel) {
                    // The color comes from the theme attribute when the view can resolve it, and
                    // otherwise falls back to a fixed color resource.
                    view?.showTopNotification(view?.getColorIdFromAttr(R.attr.uiColorError) ?: R.color.arlo_red,
                        String.format(getString(R.string.ab3aea37139716a3a635092a68a64dfdc), smartFaceToDelete.smartFaceName))
                }
            },
            processUnknownFacesData = { unknownFaces: List<UnknownSmartFaceGroup> ->
                isUnknownFacesLoaded = true
                stopLoadingIfNeeded()
                view?.setUnknownFaces(unknownSmartFaceGroupModelMapper.map(unknownFaces))
                if (smartFaceToDelete is UnknownSmartFaceGroupModel) {
                    // Unlike the known-face message, this text takes no name argument.
                    view?.showTopNotification(view?.getColorIdFromAttr(R.attr.uiColorError) ?: R.color.arlo_red,
                        getString(R.string.a1e0997ff2c0c1e0f42a19bddd1400cfb))
                }
            },
            processError = { _, errorMessage ->
                isKnownFacesLoaded = true
                isUnknownFacesLoaded = true
                stopLoadingIfNeeded()
                view?.showErrorMessage(errorMessage, null)
            },
        ).invoke()
    }

    // Loading ends only once the recognition status and both face lists have arrived.
    private fun stopLoadingIfNeeded() {
        if (isFacesRecognitionStatusLoaded && isKnownFacesLoaded && isUnknownFacesLoaded) {
            view?.stopLoading()
        }
    }

    override fun unbind() {
        // Cancelling first stops further cache-update events from starting reloads once the screen
        // is unbound.
        composeCancellable.cancel()

        super.unbind()
    }
}
