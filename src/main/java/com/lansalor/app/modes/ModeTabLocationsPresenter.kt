/*
 * Bridges the selected location id stream to navigation. bind stores the view's router and
 * launches collection in presenterScope, and every emitted id triggers toGatewaySelection; unbind
 * drops the router, so later emissions do nothing.
 */
package com.lansalor.app.modes

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.base.clean.ui.BasePresenter

import kotlinx.coroutines.launch

class ModeTabLocationsPresenter(
    val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
) : BasePresenter<ModeTabLocationsView>() {

    private var router: ModeTabLocationsRouter? = null

    override fun bind(view: ModeTabLocationsView) {
        super.bind(view)
        router = view.router
        observeCurrentSelectedLocationId()
    }

    override fun unbind() {
        super.unbind()
        router = null
    }

    private fun observeCurrentSelectedLocationId() {
        // Nothing is observed if presenterScope is null.
        presenterScope?.launch {
            GetCurrentSelectedLocationIdInteractor(currentSelectedLocationIdRepository)()
                .collect {
                    router?.toGatewaySelection()
                }
        }
    }
}
