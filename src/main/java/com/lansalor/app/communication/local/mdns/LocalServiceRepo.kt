/*
 * Caches local network services found by multicast DNS, keyed by device id and service type, and
 * hands them to callers through observers. getLocalService answers at once from the cache, or with
 * whatever the cache holds once discovery has finished. Otherwise it registers an observer and
 * starts a discoverer, which feeds each resolved service through handleDiscoveredServiceInfo. An
 * empty run restarts once, then onDiscoveryFinish answers the remaining observers with null. Wi-Fi
 * changes reset everything, and a base station coming online drops its cached services so the next
 * lookup searches again.
 */
package com.lansalor.app.communication.local.mdns

import android.content.Context
import androidx.lifecycle.Observer
import com.lansalor.app.account.Account
import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.utils.IWiFiConnectionChangeListener
import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.EmptyCancellable
import com.lansalor.base.async.cancellableWith
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.logger.ArloLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object LocalServiceRepo : IWiFiConnectionChangeListener, INotificationListener {

  /**
   * Allows one restart: after getLocalService sets retryCounter to 0, the first empty run checks 0
   * < 1 and restarts, and the second checks 1 < 1 and finishes.
   */
  private const val MAX_RESTART_NUMBER = 1

  private val discovererFactory: MultiDnsDiscovererFactory = MultiDnsDiscovererFactoryImpl()
  private val services = ConcurrentHashMap<LocalServiceFilter, LocalServiceInfo>()
  private val observers = ConcurrentHashMap<LocalServiceFilter, CopyOnWriteArrayList<Observer<LocalServiceInfo?>>>()

  /**
   * Once true, getLocalService answers from the cache, possibly with null, until discoverServices,
   * reset or a base-station online notification clears it.
   */
  private var isDiscoveryFinished = false
  private var retryCounter = 0
  /**
   * Set only while a run is in progress; startDiscovery returns early when it is set, so a second
   * lookup during a run just waits on its observer.
   */
  internal var discoverer: MultiDnsDiscoverer? = null
  var isWifiAvailable = false

  init {
    // Base-station notifications are received only while an account is present.
    Account.addObserver { account ->
      if (account != null) {
        SseUtils.addSSEListener(this)
      } else {
        SseUtils.removeSSEListener(this)
      }
    }
  }

  internal fun startDiscovery(context: Context) {
    // Callers catch this IllegalStateException and answer null or log instead.
    if (!isWifiAvailable) throw IllegalStateException("Wifi is not available")

    if (discoverer != null) return

    val types = createDiscoverableTypeSet()
    discoverer = discovererFactory.create(context)
    discoverer?.start(
      types = types,
      observer = { handleDiscoveredServiceInfo(it) },
      finishCallback = { discoveredServices ->
        discoverer = null
        // Nothing found: restart the discovery while retries are left
        if (discoveredServices.isEmpty() && isRestartAllowedThenIncrementCounter()) {
          // If a restart fails because Wi-Fi went away, the run still finishes, so waiting
          // observers are not left without an answer.
          try {
            startDiscovery(context)
          } catch (ex: IllegalStateException) {
            ArloLog.w(this.TAG, "Restarting discovery failed", ex)
            onDiscoveryFinish()
          }
        } else {
          onDiscoveryFinish()
        }
      }
    )
  }

  internal fun isRestartAllowedThenIncrementCounter(): Boolean {
    // The counter grows even when the check fails; only getLocalService sets it back to 0.
    val condition = retryCounter < MAX_RESTART_NUMBER
    retryCounter++
    return condition
  }

  internal fun onDiscoveryFinish() {
    isDiscoveryFinished = true
    observers.values
      .asSequence()
      .flatten()
      .forEach { observer ->
        observer.onChanged(null)
      }
    // Clearing after notifying keeps these observers from being called again by a later run.
    observers.clear()
  }

  fun discoverServices(context: Context) {
    // Does nothing while a run is active or before any run has finished.
    if (isDiscoveryFinished) {
      isDiscoveryFinished = false
      try {
        startDiscovery(context)
      } catch (ex: IllegalStateException) {
        ArloLog.w(this.TAG, "Services discovering failed.", ex)
      }
    }
  }

  internal fun handleDiscoveredServiceInfo(serviceInfo: LocalServiceInfo) {
    // A later result for the same device and type replaces the earlier one.
    services[createFilter(serviceInfo)] = serviceInfo
    notifyObserver(serviceInfo)
  }

  @JvmStatic
  fun getLocalService(
    context: Context,
    deviceId: String,
    type: LocalServiceInfo.LocalServiceType,
    observer: Observer<LocalServiceInfo?>
  ): Cancellable {
    val localService = getLocalServiceInternal(deviceId, type)
    // After a finished discovery, a miss is answered with null rather than by searching again.
    if (isDiscoveryFinished || localService != null) {
      observer.onChanged(localService)
      return EmptyCancellable()
    }

    addObserver(deviceId, type, observer)
    // Each new lookup gets the full restart allowance.
    retryCounter = 0

    try {
      startDiscovery(context)
      // Cancelling only detaches this observer; the discovery keeps running.
      return cancellableWith {
        removeObserver(deviceId, type, observer)
      }
    } catch (e: IllegalStateException) {
      observer.onChanged(null)
      removeObserver(deviceId, type, observer)
      return EmptyCancellable()
    }
  }

  private fun notifyObserver(serviceInfo: LocalServiceInfo) {
    val filter = createFilter(serviceInfo)
    // Removing the list before notifying means each observer fires once for its filter.
    val filterObservers = observers.remove(filter)
    filterObservers?.let { list ->
      for (observer in list) {
        observer.onChanged(serviceInfo)
      }
    }
  }

  @JvmStatic
  fun reset() {
    cancel()
    isDiscoveryFinished = false
    services.clear()
  }

  private fun cancel() {
    discoverer?.cancel()
    discoverer = null
    onDiscoveryFinish()
  }

  private fun addObserver(deviceId: String, type: LocalServiceInfo.LocalServiceType, observer: Observer<LocalServiceInfo?>) {
    val filter = LocalServiceFilter(deviceId, type)
    val filterObservers = observers.getOrPut(filter) { CopyOnWriteArrayList() }
    filterObservers.add(observer)
  }

  private fun removeObserver(deviceId: String, type: LocalServiceInfo.LocalServiceType, observer: Observer<LocalServiceInfo?>) {
    val filter = LocalServiceFilter(deviceId, type)
    observers[filter]?.remove(observer)
  }

  private fun getLocalServiceInternal(deviceId: String, type: LocalServiceInfo.LocalServiceType): LocalServiceInfo? {
    val filter = LocalServiceFilter(deviceId, type)
    return services[filter]
  }

  private fun createFilter(serviceInfo: LocalServiceInfo): LocalServiceFilter {
    return LocalServiceFilter(serviceInfo.deviceId, serviceInfo.type)
  }

  private fun createDiscoverableTypeSet(): Set<LocalServiceInfo.LocalServiceType> {
    // Every service type is searched in each run.
    return LocalServiceInfo.LocalServiceType.values().asSequence().toSet()
  }

  override fun onWiFiConnectionAvailable(isAvailable: Boolean) {
    isWifiAvailable = isAvailable
    // A network change drops cached services and ends any running discovery, and waiting observers
    // receive null.
    reset()
  }

  override fun onNotification(notification: IBSNotification?) {
    val device: GatewayArloSmartDevice? = notification?.gatewayDevice
    if (device is BaseStation && notification?.action == DeviceAction.Online) {
      // Clearing the flag lets the next getLocalService search again for the returning base
      // station.
      isDiscoveryFinished = false
      device.deviceId?.let { removeServicesAsObsolete(it) }
    }
  }

  private fun removeServicesAsObsolete(deviceId: String) {
    // Removing keys through the key view also drops their cached services.
    services.keys.removeAll {
      it.deviceId == deviceId
    }
  }
}
