/*
 * Shows the sensor types available during security sensor setup as a vertical list of cards.
 * createPresenter reads the type already held in the setup session. It picks an open/close
 * presenter when that type is an OpenCloseDetection and a base detection presenter otherwise. Both
 * presenters receive the flow as their selection listener, together with the flow's associated
 * device and its parent hub. The view methods createSensorTypeItems and setTitleBySensorType build
 * the rows and the title. Each tap is forwarded to the presenter.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.security.sensor.typeselection.basedetection.SetupSensorBaseDetectionSelectionPresenter
import com.lansalor.app.setup.security.sensor.typeselection.openclose.SetupSensorOpenCloseSelectionPresenter
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.security.sensor.typeselection.OpenCloseDetection
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

/**
 * [SetupSensorTypeSelectionFragment] lists the sensor types that can be chosen during security sensor setup.
 */
class SetupSensorTypeSelectionFragment :
    SetupBaseViewFragment<SetupSensorSelectionContract.SelectionView, SetupSensorSelectionContract.SelectionPresenter>(),
    SetupSensorSelectionContract.SelectionView {

    /**
     * Computed on every access rather than cached. It throws ClassCastException if the current
     * setup flow does not implement SensorTypeSelectionListener.
     */
    private val sensorTypeSelectionListener: SensorTypeSelectionListener
        get() = setupFlow as SensorTypeSelectionListener

    /**
     * Index at which the combined access sensor row is inserted, so that row appears first in the
     * list.
     */
    private val OPEN_CLOSE_DETECTION_CATEGORY_POSITION: Int = 0

    private var recyclerView: RecyclerView? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the surrounding layout. The RecyclerView is created here and set
        // as the main content, and then the base view is returned.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)

        recyclerView = RecyclerView(requireActivity()).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        setMainContentView(recyclerView!!)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.run {
            // Copies the list's current width and height into LinearLayout params so a top margin
            // from resources can be added before the params are reassigned.
            val layoutParams = LinearLayout.LayoutParams(layoutParams)
            layoutParams.setMargins(
                0,
                resources.getDimensionPixelSize(R.dimen.sensor_type_selection_margin),
                0,
                0
            );
            setLayoutParams(layoutParams)
        }
    }

    override fun createPresenter(): SetupSensorSelectionContract.SelectionPresenter {
        // Reads the sensor type already stored in the setup session, if there is one.
        val setupSessionModel = (setupFlow as? SecuritySensorSetupFlow)?.setupSessionModel
        return createPresenter(setupSessionModel?.setupSensorType)
    }

    override fun createPresenter(setupSensorType: SetupSensorType?): SetupSensorSelectionContract.SelectionPresenter {
        // Both presenters require the flow's associated device to be non-null and its parent to be
        // a SecurityHub; otherwise requireNotNull or the cast throws. Only the open/close
        // presenter also receives the current type.
        presenter =
            if (setupSensorType is OpenCloseDetection) {
                SetupSensorOpenCloseSelectionPresenter(
                    setupSensorType,
                    sensorTypeSelectionListener,
                    requireNotNull((setupFlow as SecuritySensorSetupFlow).associatedDevice),
                    (setupFlow as SecuritySensorSetupFlow).associatedDevice?.parent as SecurityHub
                )
            } else {
                SetupSensorBaseDetectionSelectionPresenter(
                    sensorTypeSelectionListener,
                    requireNotNull((setupFlow as SecuritySensorSetupFlow).associatedDevice),
                    (setupFlow as SecuritySensorSetupFlow).associatedDevice?.parent as SecurityHub
                )
            }
        // The presenter is bound to this view before it is returned. The field assignment lets the
        // other methods here reach the presenter.
        presenter.bind(this)
        return presenter
    }

    override fun createSensorTypeItems(setupSensorTypes: List<SetupSensorType>) {
        val setupSensorTypeItems = setupSensorTypes
            .map {
                SetupSensorTypeItemAdapter().convert(it)
            }
            .toMutableList()
            .apply {
                // Only on the base detection screen is an extra row added at index 0 for
                // defaultAccessSensorType. For example, the types [Motion, WaterLeak] become
                // [access row, Motion, WaterLeak]. Adapter rows and click positions use this
                // enlarged list, so the access row maps to position 0.
                if (presenter is SetupSensorBaseDetectionSelectionPresenter) {
                    add(
                        /* index = */ OPEN_CLOSE_DETECTION_CATEGORY_POSITION,
                        /* element = */ SetupSensorTypeItem(
                            setupSensorType = SetupSensorType.defaultAccessSensorType,
                            titleRes = com.lansalor.commonresources.R.string.a99c49c8db419c2fe117bb9a4cb000590,
                            contentDescription = R.string.auto_maple_onboarding_device_type_selection_access_title,
                            imageRes = R.drawable.ic_onboarding_sensor_type_access
                        )
                    )
                }
            }

        recyclerView?.run {
            adapter = SetupSensorTypeSelectionAdapter(setupSensorTypeItems) {
                // Each tap passes the chosen type to the presenter and then calls onViewVisible on
                // it, in that order.
                presenter.onSensorTypeSelected(it)
                presenter.onViewVisible()
            }
        }
    }

    override fun setTitleBySensorType(setupSensorType: SetupSensorType) {
        // OpenCloseDetection types get their own title, while every other type shares a single
        // generic title.
        if (setupSensorType is OpenCloseDetection) {
            updateUiForOpenCloseDetection()
        } else {
            setTitle(getString(com.lansalor.commonresources.R.string.a0dca5132bddeb63fa2688c0dfa8d1a7e))
        }
    }

    private fun updateUiForOpenCloseDetection() {
        setTitle(
            getString(com.lansalor.commonresources.R.string.a99cf106aae8e8203fd823a5e161e9981))
    }

    /**
     * These SetupBaseView hooks are left empty, so finish, loading and error calls leave this
     * screen unchanged.
     */
    override fun finish() {
        // Do nothing
    }

    override fun setLoading(isLoading: Boolean) {
        // Do nothing
    }

    override fun setError(errorMessage: String?) {
        // Do nothing
    }

    override fun onDestroyView() {
        // Released so the fragment no longer holds the old view's list once its view is destroyed.
        // onCreateContentView builds a new list if the view is recreated.
        recyclerView = null
        super.onDestroyView()
    }
}
