/*
 * Steps through one mode model per entry built from owner gateways, showing one device at a time
 * and saving all of them after the last. position is the index of the shown entry. Next stores the
 * edited list and advances, and Back steps toward the permission screen.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import com.lansalor.app.geofencing.mvp.GeofencingPresenter
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.interactor.GeofencingBaseInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingGetModeInteractor
import com.lansalor.app.geofencing.mvp.interactor.GeofencingSaveModeInteractor
import com.lansalor.devices.enums.USER_ROLE

class GeofencingModePresenter: GeofencingPresenter<GeofencingModeContract.View>(), GeofencingModeContract.Presenter {

    private var modeModel: List<GeofencignModeModel> = ArrayList()
    private var position = 0

    override fun onCacheLoaded(gateways: List<GeofencingGatewayData>) {
        // Gateways with a null device or a non-owner role are dropped.
        val mutableList = gateways.filter { it.device?.userRole == USER_ROLE.OWNER }.toMutableList()
        // A null result becomes an empty list, which makes onViewVisible go to the app.
        modeModel = GeofencingGetModeInteractor(mutableList).execute().orEmpty()
    }

    override fun onViewVisible() {
        modeModel.getOrNull(position)?.also {
            // Example: with three entries and position 2, size 3 equals 2 + 1, so this is the last
            // device.
            view?.showData(it.device?.deviceName, it.list, modeModel.size == position+1)
        } ?: run {
            view?.goToApp()
        }
    }

    override fun onViewInvisible() {
    }

    override fun onDestroy() {
    }

    override fun onNextButtonClicked(list: List<GeofencingMode>) {
        modeModel[position].list = list

        modeModel.getOrNull(position + 1)?.also {
            position++
            view?.showData(it.device?.deviceName, it.list, modeModel.size == position+1)
        } ?: run {
            // Reached only when no entry follows position; the whole model is saved, then success
            // goes to the app and failure shows the error.
            GeofencingSaveModeInteractor(modeModel).execute(object: GeofencingBaseInteractor.InteractorCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    view?.goToApp()
                }
                override fun onError(errorHandler: GeofencingErrorHandler<*>) {
                    view?.showError(errorHandler)
                }
            })
        }
    }

    override fun onBackButtonClicked() {
        if (position == 0){
            view?.goToPermission()
        }else {
            position--
            modeModel.getOrNull(position)?.let {
                view?.showData(it.device?.deviceName, it.list, false)
            }
        }
    }

}
