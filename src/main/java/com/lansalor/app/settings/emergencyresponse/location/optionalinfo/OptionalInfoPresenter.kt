/*
 * Loads a location's property info, mirrors it into the view, keeps a locally edited copy, and
 * saves or clears it through the repository. bind registers this presenter as the view's listeners
 * and collects the property info stream; each emission replaces the local copy and refreshes
 * fields and buttons. Text edits patch that copy, and a save or delete runs the save interactor
 * under a progress indicator before the router dismisses the dialog.
 */
package com.lansalor.app.settings.emergencyresponse.location.optionalinfo

import com.lansalor.app.settings.emergencyresponse.location.propertyinfo.isConfigured
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetPropertyInfoInteractor
import com.lansalor.emergencyaccess.domain.location.SavePropertyInfoInteractor
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OptionalInfoPresenter(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val locationId: String,
) : OptionalInfoContract.Presenter() {
    private var router: OptionalInfoRouter? = null
    private var propertyInfo: PropertyInfo? = null

    override fun bind(view: OptionalInfoContract.View) {
        super.bind(view)

        router = view.router

        view.setActionButtonListener(this)
        view.setTextInputListener(this)

        presenterScope.launch {
            GetPropertyInfoInteractor(emergencyLocationsRepository, locationId).invoke()
                .collect(::setPropertyInfo)
        }
    }

    /**
     * Sets the property info.
     *
     * @param propertyInfo The property info to set.
     */
    private fun setPropertyInfo(propertyInfo: PropertyInfo?) {
        this.propertyInfo = propertyInfo

        view?.setBuildingAccessCode(propertyInfo?.buildingAccessCode)
        view?.setAdditionalNote(propertyInfo?.additionalNote)
        view?.setSaveButtonEnabled(propertyInfo.isConfigured())
        view?.setDeleteButtonVisible(propertyInfo.isConfigured())
    }

    override fun onBuildingAccessCodeChange(text: String?) {
        // Edits made before the first emission are dropped, because copying a null property info
        // yields null; null text is stored as an empty string.
        this.propertyInfo = propertyInfo?.copy(buildingAccessCode = text.orEmpty())

        view?.setSaveButtonEnabled(propertyInfo.isConfigured())
    }

    override fun onAdditionalNoteChange(text: String?) {
        this.propertyInfo = propertyInfo?.copy(additionalNote = text.orEmpty())

        view?.setSaveButtonEnabled(propertyInfo.isConfigured())
    }

    override fun onDeleteInformationClick() {
        // Deleting saves both fields as empty strings instead of removing the record.
        val propertyInfo = PropertyInfo(buildingAccessCode = "", additionalNote = "")
        savePropertyInfo(propertyInfo)
    }

    override fun onSaveClick() {
        // Does nothing while no property info has been loaded.
        propertyInfo?.let(::savePropertyInfo)
    }

    /**
     * Saves the property info.
     *
     * @param propertyInfo The property info to save.
     */
    private fun savePropertyInfo(propertyInfo: PropertyInfo): Job = presenterScope.launch {
        view?.setProgressVisible(true)

        // A failure shows the exception message and is logged, leaving the dialog open; only
        // success dismisses it.
        runCatching {
            SavePropertyInfoInteractor(propertyInfo, emergencyLocationsRepository, locationId).invoke()
        }.onFailure {
            view?.showMessage(it.message)
            ArloLog.e(TAG, it.message, it)
        }.onSuccess {
            router?.finish()
        }

        // Reached after either outcome, so the progress indicator is hidden in both.
        view?.setProgressVisible(false)
    }
}
