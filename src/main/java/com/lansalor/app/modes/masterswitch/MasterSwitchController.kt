/*
 * Connects the arm and disarm clicks of a master switch view to coroutines that pass the gateway
 * items and a target mode to MasterSwitchInteractor. Results go out as one-shot LiveEvents. The
 * coroutine scope exists only between ON_START and ON_STOP, so clicks before the first start would
 * fail. Arming and disarming exclude each other: starting one cancels the other, and repeat taps
 * while a job runs are ignored.
 */
package com.lansalor.app.modes.masterswitch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent

import com.lansalor.app.camera.mode.SetModeRepository
import com.lansalor.app.modes.model.GatewayItemsRepository
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.hadilq.liveevent.LiveEvent

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Deprecated("The logic was moved to UserLocationsModeSelectBasestationPresenter according user locations feature")
class MasterSwitchController(
    owner: LifecycleOwner,
    private val masterSwitch: MasterSwitchView,
    private val setModeRepository: SetModeRepository,
    private val gatewayItemsRepository: GatewayItemsRepository,
    private val preferencesManager: AppPreferencesManager
) : LifecycleObserver {

    /**
     * Launching before openScope throws. After cancelScope, launches do nothing until the next
     * ON_START replaces the scope.
     */
    private lateinit var controllerScope: CoroutineScope

    private val onFailure = LiveEvent<Unit>()
    private val onArmed = LiveEvent<Unit>()
    private val onDisarmed = LiveEvent<Unit>()

    private val onBabyCameraArmWarning = LiveEvent<List<String>>()

    private var armJob: Job? = null
    private var disarmJob: Job? = null

    init {
        masterSwitch.setOnArmClickListener {
            // Cancelling the opposite job keeps a pending disarm from finishing after an arm. Its
            // cancellation is not reported as a failure.
            disarmJob?.cancel()

            // An arm job that is still active means this is a repeat tap, so no second request is
            // sent.
            if (armJob?.isActive == true) {
                return@setOnArmClickListener
            }

            armJob = controllerScope.launch {
                masterSwitch.setArming(true)
                executeArmDevices()
                masterSwitch.setArming(false)
            }
        }

        masterSwitch.setOnDisarmClickListener {
            armJob?.cancel()

            if (disarmJob?.isActive == true) {
                return@setOnDisarmClickListener
            }

            disarmJob = controllerScope.launch {
                masterSwitch.setDisarming(true)
                // The warning names are posted before the disarm request runs.
                warnAboutBabyDisarming()
                executeDisarmDevices()
                masterSwitch.setDisarming(false)
            }
        }

        // Registering the observer comes last, so the listeners are already set when openScope
        // runs.
        owner.lifecycle.addObserver(this)
    }

    fun onFailure(): LiveData<*> = onFailure

    fun onArmed(): LiveData<*> = onArmed

    fun onDisarmed(): LiveData<*> = onDisarmed

    fun onBabyCameraArmWarning(): LiveData<List<String>> = onBabyCameraArmWarning

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun openScope() {
        // A new scope is created on every start, because a cancelled scope cannot launch new jobs.
        controllerScope = CoroutineScope(Dispatchers.Main)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun cancelScope() {
        controllerScope.cancel()
    }

    private suspend fun executeArmDevices() {
        // runCatching also catches cancellation. The onFailure filter makes sure that a switch
        // between arm and disarm, or a stop, does not raise the failure event.
        runCatching {
            MasterSwitchInteractor(
                BaseMode.ModeType.ARMED,
                setModeRepository,
                gatewayItemsRepository.getGatewayItems()
            ).invoke()
        }.onSuccess { onArmed.value = Unit }.onFailure { if (it !is CancellationException) onFailure.value = Unit }
    }

    private suspend fun executeDisarmDevices() {
        runCatching {
            MasterSwitchInteractor(
                BaseMode.ModeType.DISARMED,
                setModeRepository,
                gatewayItemsRepository.getGatewayItems()
            ).invoke()
        }.onSuccess { onDisarmed.value = Unit }.onFailure { if (it !is CancellationException) onFailure.value = Unit }
    }

    private fun warnAboutBabyDisarming() {
        val babyCamerasThatWeWantToWarnTheUserAbout = GetBabyCamerasRequiringDisarmWarningInteractor(
            gatewayItemsRepository.getGatewayItems(),
            preferencesManager).invoke()

        if (babyCamerasThatWeWantToWarnTheUserAbout.isNotEmpty()) {
            val names = babyCamerasThatWeWantToWarnTheUserAbout.map { it.baseLocation.name }
            // postValue hands the names to observers on a later main-thread pass, not immediately.
            onBabyCameraArmWarning.postValue(names)
        }
    }

}
