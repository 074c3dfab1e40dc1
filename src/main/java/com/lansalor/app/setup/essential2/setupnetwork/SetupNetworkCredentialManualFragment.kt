/*
 * Collects a Wi-Fi network name and password during setup and passes them to the presenter through
 * actionListener. The nested Arguments class writes the fragment's bundle, and onViewCreated and
 * the ssIdFlag and wifiBand getters read it back. Depending on those arguments, the name is either
 * typed freely or prefilled, and text watchers report edits to the listener. Next starts disabled,
 * and onNextClick sends the shown text, security flag, band and save-checkbox state to onContinue.
 * The binding exists only between onCreateContentView and onDestroyView.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.databinding.SetupNetworkCredentialsManualFragmentBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiBandMode

class SetupNetworkCredentialManualFragment
    : SetupBaseViewFragment<SetupNetworkCredentialManualContract.View, SetupNetworkCredentialManualContract.Presenter>(),
  SetupNetworkCredentialManualContract.View {

  // While this is null, text edits and Next clicks are dropped without effect.
  override var actionListener: SetupNetworkCredentialManualContract.ActionListener? = null
  // Set in onCreateContentView and cleared in onDestroyView, so the view hierarchy is not kept
  // after the view is destroyed.
  private var binding: SetupNetworkCredentialsManualFragmentBinding? = null

  override fun onCreateContentView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // The base class builds the outer layout, and this form is placed inside it through
    // setMainContentView; the base view, not the form root, is returned.
    val superView = super.onCreateContentView(inflater, container, savedInstanceState)
    val binding = SetupNetworkCredentialsManualFragmentBinding.inflate(
      inflater,
      container,
      false,
    ).also {
      this.binding = it
    }
    setMainContentView(binding.root)
    return superView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing name becomes an empty string, which selects the free-entry branch below.
    val selectedNetworkName = requireArguments().getString(KEY_NETWORK_NAME) ?: ""
    val isNetworkManual = requireArguments().getBoolean(KEY_IS_NETWORK_MANUAL)

    // Next stays disabled until something calls setNextActionAvailable(true).
    setNextActionAvailable(false)

    // With no name passed, both fields are shown but only name edits are reported.
    if (selectedNetworkName.isEmpty()) {
      binding?.apply {
        networkNameContainer.isVisible = true
        networkPasswordContainer.isVisible = true

        networkName.addTextChangedListener(object : TextWatcher {
          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
          override fun afterTextChanged(s: Editable?) {
            actionListener?.onNetworkNameChanged(s?.toString() ?: "")
          }
        })

      }
    } else {
      binding?.apply {
        // A passed name can be edited only when isNetworkManual is true; otherwise the container
        // is disabled and keeps the prefilled text.
        networkNameContainer.isEnabled = isNetworkManual
        networkNameContainer.isVisible = true
        networkPasswordContainer.isVisible = true

        // The text is set before the name watcher is attached, so this prefill is not reported to
        // the listener as an edit.
        networkName.setText(selectedNetworkName)
        networkPassword.addTextChangedListener(object : TextWatcher {
          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
          override fun afterTextChanged(s: Editable?) {
              actionListener?.onWiFiPasswordChanged(s?.toString() ?: "")
          }
        })
      }
      if (isNetworkManual) {
        binding?.apply {
          networkName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
              actionListener?.onNetworkNameChanged(s?.toString() ?: "")
            }
          })
          // The keyboard action button moves focus on to the next field instead of finishing
          // input.
          networkName.imeOptions = EditorInfo.IME_ACTION_NEXT
        }
      }
    }
  }

  override fun setNextActionAvailable(isAvailable: Boolean) {
      setNextButtonEnabled(isAvailable)
  }

  override fun setLoading(isLoading: Boolean) {
    if (isLoading) { progressDialogManager.showProgress() }
    else { progressDialogManager.hideProgress() }
  }

  override fun setError(errorMessage: String?) {
    VuezoneModel.reportUIError(null, errorMessage)
  }

  override fun createPresenter(): SetupNetworkCredentialManualContract.Presenter =
    SetupNetworkCredentialManualPresenter(setupFlow)

  // Finishing takes the same path as pressing back.
  override fun finish() { onBackClick() }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  // The values are read directly from the views, so they match what is shown even if no watcher
  // fired; null text becomes an empty string, and nothing is sent once the binding is cleared.
  override fun onNextClick() {
    binding?.apply {
      actionListener?.onContinue(
        networkName.text?.toString() ?: "",
        networkPassword.text?.toString() ?: "",
        ssIdFlag,
        wifiBand,
        saveWifiCheckbox.isChecked,
      )
    }
  }

  // With the defaults, the screen uses free name entry, the wpa2 flag and the 2.4 GHz band.
  class Arguments(
    private val selectedNetworkName: String? = null,
    private val isNetworkManual: Boolean = false,
    private val ssidFlag: Int? = null,
    private val wifiBand: WifiBandMode? = null,
  ) : SetupFlowArgs() {

    /**
     * bundleOf stores null for absent values, and the getters below turn those into their
     * defaults.
     */
    override fun generateBundle() = bundleOf(
      KEY_NETWORK_NAME to selectedNetworkName,
      KEY_IS_NETWORK_MANUAL to isNetworkManual,
      KEY_SSID_FLAG to ssidFlag,
      KEY_WIFI_BAND to wifiBand,
    )
  }

  companion object {
    private const val KEY_NETWORK_NAME = "KEY_NETWORK_NAME"
    private const val KEY_IS_NETWORK_MANUAL = "KEY_IS_NETWORK_MANUAL"
    private const val KEY_SSID_FLAG = "KEY_SSID_FLAG"
    private const val KEY_WIFI_BAND = "KEY_WIFI_BAND"
  }

  // The stored Int is used as an index into the enum values; an absent or null entry yields wpa2's
  // ordinal and therefore wpa2.
  private val ssIdFlag: SSIDResult.SSID_FLAG
    get() = SSIDResult.SSID_FLAG.values()[requireArguments().getInt(KEY_SSID_FLAG, SSIDResult.SSID_FLAG.wpa2.ordinal)]

  // The typed getSerializable overload exists only from API 33 on.
  private val wifiBand: WifiBandMode
    get() {
      val bundle = requireArguments()
      val mode = if (Build.VERSION.SDK_INT >= 33) {
        bundle.getSerializable(KEY_WIFI_BAND, WifiBandMode::class.java)
      } else {
        @Suppress("DEPRECATION")
        bundle.getSerializable(KEY_WIFI_BAND) as? WifiBandMode
      }
      // A missing entry, or one of another type, falls back to 2.4 GHz.
      return mode ?: WifiBandMode.WIFI_2_4GHZ
    }
}
