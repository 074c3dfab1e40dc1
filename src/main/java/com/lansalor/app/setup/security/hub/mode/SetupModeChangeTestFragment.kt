/*
 * A setup page that adds a message for the current mode-change test status under its tip text. The
 * messages arrive as bundle arguments, one key per status, and are read back in onViewCreated. The
 * presenter is also built there from the hosting setupFlow. onStart, onStop and onDestroyView are
 * forwarded to the presenter, which calls setModeChangeStatus and setContinueEnabled.
 */
package com.lansalor.app.setup.security.hub.mode

import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupInformationalFragment

class SetupModeChangeTestFragment : SetupInformationalFragment(), SetupModeChangeTestContract.View {
    private lateinit var presenter: SetupModeChangeTestContract.Presenter
    private lateinit var modeChangeStates: Map<SetupModeChangeTestStatus, String>

    class Arguments(
        val modeChangeStates: Map<SetupModeChangeTestStatus, String>
    ) : SetupFlowArgs() {
        override fun generateBundle(): Bundle {
            // Each entry becomes a string bundle entry keyed by TAG plus the enum name, so
            // SettingMode maps to the key "SetupModeChangeTestFragment_SettingMode".
            return bundleOf(*modeChangeStates.map { modeChangeState ->
                createBundleKeyForState(modeChangeState.key) to modeChangeState.value
            }.toTypedArray())
        }
    }

    companion object {
        private val TAG = SetupModeChangeTestFragment::class.simpleName

        private fun createBundleKeyForState(status: SetupModeChangeTestStatus): String {
            return "${SetupModeChangeTestFragment.TAG}_${status.name}"
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A status whose key is absent from the arguments is skipped and shows no message, while a
        // key that is present with a null string throws.
        modeChangeStates = SetupModeChangeTestStatus.values().mapNotNull { modeChangeState ->
            val bundleKey = SetupModeChangeTestFragment.createBundleKeyForState(modeChangeState)
            if (args.containsKey(bundleKey)) {
                modeChangeState to (args.getString(bundleKey)
                    ?: throw IllegalArgumentException("Required value was null."))
            } else {
                null
            }
        }.toMap()
        // This throws ClassCastException if the hosting setupFlow does not implement
        // SetupModeChangeTestFlow.
        presenter = SetupModeChangeTestPresenter(this, setupFlow as SetupModeChangeTestFlow)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onViewDestroyed()
    }

    override fun setModeChangeStatus(status: SetupModeChangeTestStatus) {
        val tipText = setupPageModel.tipText
        val modeText = modeChangeStates[status]
        // Without a message for the status, only the plain tip text is shown, which also replaces
        // any line added earlier.
        setTipText(if (modeText != null) {
            TextUtils.concat(tipText, "\n", modeText)
        } else {
            tipText
        }, null)
    }

    override fun setContinueEnabled(isEnabled: Boolean) {
        setNextButtonEnabled(isEnabled)
    }
}
