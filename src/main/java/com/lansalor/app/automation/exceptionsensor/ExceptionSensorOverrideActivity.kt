/*
 * Screen that lists the devices in exception for a target arm mode and lets the user confirm or
 * cancel the switch to it. getIntent packs the mode type and location id into extras, and onCreate
 * reads both back and throws if either is missing. Each onStart unbinds any earlier presenter,
 * builds a new one bound to this view, and asks the action listener for modes and exception
 * sensors. Results come back through the view callbacks: setExceptions fills the list and calls
 * refresh, which sets the labels and click handlers. Confirm ends with RESULT_OK through
 * setResult, and cancel or back finishes with RESULT_CANCELED.
 */
package com.lansalor.app.automation.exceptionsensor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.databinding.ExceptionSensorOverrideActivityBinding
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import kotlinx.coroutines.launch

class ExceptionSensorOverrideActivity : RequestPermissionsCompatActivity(),
    ExceptionSensorOverrideContract.View {

    private lateinit var binding: ExceptionSensorOverrideActivityBinding
    private var targetMode: Mode? = null
    /**
     * Kept so that onStart and onDestroy can unbind it. Each onStart replaces it.
     */
    private var presenter: ExceptionSensorOverrideContract.Presenter? = null
    /**
     * Stays null until setActionListener is called. While it is null, the safe calls in onStart
     * and on confirm do nothing.
     */
    private var actionListener: ExceptionSensorOverrideContract.ActionListener? = null
    /**
     * Starts empty and is attached to the recycler in onCreate. setExceptions later swaps its
     * items in place.
     */
    private var adapter = ExceptionSensorOverrideAdapter(emptyList())
    /**
     * Both lateinit fields are assigned in onCreate from intent extras. createPresenter reads
     * them, so onStart must run after onCreate.
     */
    private lateinit var locationId: String
    private lateinit var targetModeType: ModeType

    companion object {

        private const val TARGET_MODE_KEY = "TARGET_MODE_KEY"
        private const val LOCATION_ID_KEY = "LOCATION_ID_KEY"

        @JvmStatic
        fun getIntent(
            context: Context,
            targetModeType: ModeType,
            locationId: String
        ): Intent {
            // The mode type is stored as its mapped string through mapInverse, and onCreate turns
            // it back with map, so both sides must use the same mapper.
            return Intent(context, ExceptionSensorOverrideActivity::class.java)
                .putExtra(TARGET_MODE_KEY, ModeTypeMapper().mapInverse(targetModeType))
                .putExtra(LOCATION_ID_KEY, locationId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExceptionSensorOverrideActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recycler.adapter = adapter

        // The let block yields Unit, so the elvis throw fires only when the extra is absent.
        intent.getStringExtra(TARGET_MODE_KEY)?.let {
            targetModeType = ModeTypeMapper().map(it)
        } ?: throw IllegalArgumentException("TARGET_MODE_KEY required")

        // requireNotNull throws IllegalArgumentException when the location id extra is absent.
        locationId = requireNotNull(intent.getStringExtra(LOCATION_ID_KEY))
    }

    override fun onStart() {
        super.onStart()
        // Unbinding first stops a presenter from an earlier start from still driving this view.
        presenter?.unbind()
        createPresenter()
        this.actionListener?.fetchModesObjects()
        this.actionListener?.fetchExceptionSensors()
    }

    private fun createPresenter(): ExceptionSensorOverrideContract.Presenter {
        val repository = RoutinesModule.getModesRepository(locationId)
        val activeModeRepository = RoutinesModule.getActiveModeRepository(locationId)
        val securityHubProvider = RoutinesModule.getOfflineSecurityHubProvider(locationId)
        val mapper = ExceptionDevicesUiModelAdapter(DeviceUtils.getInstance())
        return ExceptionSensorOverridePresenter(
            repository,
            activeModeRepository,
            securityHubProvider,
            mapper,
            targetModeType
        ).also { createdPresenter ->
            presenter = createdPresenter
            // The field is set before bind, so a later unbind can reach this instance.
            createdPresenter.bind(this)
        }
    }

    override fun refresh() {
        // Only ArmAway and ArmHome set an icon and a name. Any other type leaves the icon
        // unchanged and puts an empty name into all three labels.
        val strModeName = when (targetModeType) {
            ModeType.ArmAway -> {
                binding.targetModeIcon.setImageResource(R.drawable.ares_armaway_icon)
                resources.getString(R.string.a35f5abde10fb2d2a63651bef118cfa3e)
            }

            ModeType.ArmHome -> {
                binding.targetModeIcon.setImageResource(R.drawable.ares_armhome_icon)
                resources.getString(R.string.resStringArmHome)
            }

            else -> ""
        }

        // The same mode name is formatted into the title, the confirm label and the cancel label.
        binding.title.text =
            resources.getString(
                com.lansalor.commonresources.R.string.abe9ef269c58103a06a29b9e96223afcf,
                strModeName
            )
        binding.confirm.text =
            resources.getString(
                com.lansalor.commonresources.R.string.ac3e45d05d94ed8195c9aa13c4a1d0727,
                strModeName
            )
        binding.cancel.text =
            resources.getString(
                com.lansalor.commonresources.R.string.a4d763ab7e2085c3a304990ba9040d31f,
                strModeName
            )

        // Disabling the button before launching stops repeated taps from starting more than one
        // setActiveMode call.
        binding.confirm.setOnClickListener {
            it.isEnabled = false
            // lifecycleScope cancels this coroutine when the activity is destroyed.
            lifecycleScope.launch {
                actionListener?.setActiveMode()
            }
        }

        binding.cancel.setOnClickListener {
            this.setResult(Activity.RESULT_CANCELED)
            this.finish()
        }

        binding.arloToolbar.setBackClickListener {
            this.setResult(Activity.RESULT_CANCELED)
            this.finish()
        }
    }

    override fun startLoading() {
    }

    override fun stopLoading() {
    }

    override fun setMode(mode: Mode) {
        this.targetMode = mode
    }

    /**
     * Reports RESULT_OK to the launching screen and closes this one.
     */
    override fun setResult() {
        setResult(Activity.RESULT_OK)
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter from this view once the activity is gone.
        presenter?.unbind()
    }

    override fun setActionListener(listener: ExceptionSensorOverrideContract.ActionListener) {
        this.actionListener = listener
    }

    override fun setExceptions(newItem: List<ExceptionDeviceData>) {
        // The items are set on the calling thread, while refresh is posted to the UI thread
        // because it touches views.
        adapter.setItems(newItem)
        runOnUiThread {
            refresh()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        binding.progressBarContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(null, errorMessage)
    }

    /**
     * Runs the block on the UI thread only while the lifecycle state is at least INITIALIZED, and
     * logs a warning otherwise. The return value is true in every case.
     */
    override fun post(runnable: () -> Unit): Boolean {
        runOnUiThread {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable.invoke()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        }
        return true
    }
}
