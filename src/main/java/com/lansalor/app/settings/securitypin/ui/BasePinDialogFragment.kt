/*
 * Base for the PIN dialog screens, giving them a sized, styled dialog window, a loading indicator
 * and a Navigator that routes actions through this fragment. Activity results return through one
 * launcher that hands the extras to the most recent callback. Fragment results come back through
 * one-shot listeners that remove themselves after the first result. Moving to another screen goes
 * through the hosting activity when it implements IFragmentFlowListener; otherwise the request is
 * only logged.
 */
package com.lansalor.app.settings.securitypin.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lansalor.app.settings.IFragmentFlowListener
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.ui.mvp.BaseViewDialogFragment
import kotlin.Function1

abstract class BasePinDialogFragment<V : BaseView?, P : BasePresenter<V>?>(contentLayoutId: Int) :
    BaseViewDialogFragment<V, P>(contentLayoutId), BaseView {

    /**
     * Set by navigator.startActivityForResult and read by the launcher; a second launch before the
     * first result replaces it, so only one result can be pending.
     */
    private var callback: Consumer<Bundle>? = null
    /**
     * Registered in a field initializer so that registration happens before the fragment is
     * started, as the Activity Result API requires. Results with no data or no extras are dropped
     * without calling the callback.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
                val arguments = (result ?: return@registerForActivityResult)
                .data
                ?.extras
                ?: return@registerForActivityResult
            callback?.accept(arguments)
        }
    private var fragmentFlowHandler: IFragmentFlowListener? = null
    private var mainLooperHandler: Handler? = null
    private var progressDialogManager: ProgressDialogManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainLooperHandler = Handler(Looper.getMainLooper())
        // Style must be set in onCreate, before the dialog is built, for the PIN dialog theme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Arloblue_PinDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The margin is taken off the full width and height once, not per side: a 1080x2340 screen
        // with a 48px margin gives a 1032x2292 window.
        val marginValue = resources.getDimensionPixelSize(com.lansalor.app.R.dimen.pin_dialog_margin)
        dialog?.window
            ?.setLayout(
                resources.displayMetrics.widthPixels - marginValue,
                resources.displayMetrics.heightPixels - marginValue
            )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Needs an AppCompatActivity host; any other activity makes this cast throw. Until
        // onAttach runs, startLoading and stopLoading do nothing.
        progressDialogManager =
            ProgressDialogManager(
                requireActivity() as AppCompatActivity
            )
        // Left null when the host does not implement the interface, which makes startNextFragment
        // only log an error.
        if (context is IFragmentFlowListener) {
            fragmentFlowHandler = context
        }
    }

    /**
     * Each access builds a new Navigator object, but they all share this fragment's callback,
     * launcher and fragment managers.
     */
    open val navigator: SettingsRouter.Navigator
        get() = object : SettingsRouter.Navigator {
            override fun getContext(): Context {
                return requireContext()
            }

            override fun getFM(): FragmentManager {
                return childFragmentManager
            }

            // The callback is stored before launching so the result handler can find it.
            override fun startActivityForResult(intent: Intent, resultCallback: Consumer<Bundle>) {
                callback = resultCallback
                activityResultLauncher.launch(intent)
            }

            override fun startActivity(intent: Intent) {
                activity?.startActivity(intent)
            }

            override fun startFragment(fragmentKlassBundle: SupportFragmentKlassBundle) {
                this@BasePinDialogFragment.startNextFragment(fragmentKlassBundle)
            }

            override fun startFragmentForResult(
                fragmentKlassBundle: SupportFragmentKlassBundle?,
                resultKey: String?,
                callback: Function1<Bundle?, Void?>?
            ) {
                // The listener sits on the activity's fragment manager with this fragment as
                // lifecycle owner. It clears itself on the first result, so each registration
                // delivers once. It is registered before navigating so an early result is not
                // missed.
                resultKey?.let {
                    requireActivity().supportFragmentManager.setFragmentResultListener(
                        resultKey,
                        this@BasePinDialogFragment
                    ) { _: String?, bundle: Bundle? ->
                        requireActivity().supportFragmentManager
                            .clearFragmentResultListener(
                                resultKey
                            )
                        // A null bundle or callback consumes the one-shot listener without
                        // notifying anyone.
                        if (bundle != null && callback != null) {
                            callback.invoke(bundle)
                        }
                    }
                }
                fragmentKlassBundle?.let {
                    this@BasePinDialogFragment.startNextFragment(it)
                }
            }

            override fun startDialogFragment(dialogFragment: DialogFragment?, tag: String?) {
                dialogFragment?.show(childFragmentManager, tag)
            }

            override fun startDialogFragmentForResult(
                dialogFragment: DialogFragment?,
                tag: String?,
                resultKey: String?,
                callback: Function1<Bundle?, Void?>?
            ) {
                // Registered on childFragmentManager, the manager that shows the dialog, so the
                // dialog must post its result there; the listener removes itself after the first
                // result.
                resultKey?.let {
                    childFragmentManager.setFragmentResultListener(
                        resultKey,
                        this@BasePinDialogFragment
                    ) { _: String, bundle: Bundle? ->
                        childFragmentManager.clearFragmentResultListener(resultKey)
                        if (bundle != null && callback != null) {
                            callback.invoke(bundle)
                        }
                    }
                }
                dialogFragment?.show(childFragmentManager, tag)
            }
        }

    /**
     * Open so subclasses can route differently; the default hands the bundle to the activity's
     * flow handler.
     */
    open fun startNextFragment(fragmentKlassBundle: SupportFragmentKlassBundle) {
        if (fragmentFlowHandler != null) {
            fragmentFlowHandler?.nextFragment(fragmentKlassBundle)
        } else {
            ArloLog.e(TAG, "No fragmentFlowHandler provided")
        }
    }

    override fun startLoading() {
        progressDialogManager?.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager?.hideProgress()
    }

    companion object {
        /**
         * Key for the security PIN help article.
         */
        const val SECURITY_PIN_KB_ARTICLE_KEY = "securityPin"
    }
}
