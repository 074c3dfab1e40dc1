/*
 * Collects a prepaid service code during setup, checks it locally, and submits it to the server;
 * when the server accepts it, the fragment refreshes the current service plan level and moves the
 * setup flow forward. onNextClick reads the input field and passes its text to redeem. redeem
 * shows a wait dialog before the request and closes it on every completion path shown here.
 * setError keeps the error label and the input field's error state in step.
 */
package com.lansalor.app.setupnew.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.SimpleAsyncSSEResponseProcessor
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.ArloTextView
import com.lansalor.ui.view.grouped.GroupedTextInputView

class EnterSmartServiceCodeFragment : SetupSimpleFragment() {

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class builds the returned view, and the inflated layout is placed inside it
        // through setMainContentView rather than returned directly.
        val v = super.onCreateContentView(inflater, container, savedInstanceState)
        val content = inflater.inflate(R.layout.smart_service_code_fragment, null)
        setMainContentView(content)
        return v
    }

    override fun onNextClick() {
        // view!! throws if the fragment has no view at the time of the click.
        redeem(
            view!!.findViewById<GroupedTextInputView>(R.id.code).resultText
        )
    }

    private fun redeem(code: String) {
        val validator = ServiceCodeValidator()
        // Only the length is checked, so a 15-character code shows the invalid-code error and no
        // network call is made.
        if (validator.validate(code)) {
            // Clears any error left from an earlier attempt before the request starts.
            setError(null)
            AppSingleton.getInstance().startWaitDialog(context)
            HttpApi.getInstance().consumePrepaidCode(code, object : OnSuccessProcessor {
                override fun onSuccess() {
                    // Refresh the plan level, then continue the flow whatever the result
                    HttpApi.getInstance().getCurrentServicePlanLevel(object : SimpleAsyncSSEResponseProcessor() {
                        override fun onHttpFinished(
                            success: Boolean,
                            errorCode: Int,
                            errorMessage: String?
                        ) {
                            // The dialog is closed and the flow advances whether or not the plan
                            // refresh succeeded, because the code has already been accepted at
                            // this point.
                            AppSingleton.getInstance().stopWaitDialog()
                            setupFlow.flowHandler.onNext()
                        }
                        override fun onHttpSSEFailed(
                            isTimeout: Boolean,
                            errorCode: Int,
                            errorMessage: String?,
                            sseMessage: String?
                        ) {
                            // Sends SSE failures down the same path, so a failed refresh still
                            // closes the dialog and advances the flow.
                            onHttpFinished(false, errorCode, errorMessage)
                        }
                    })
                }

                override fun onFailure(statusCode: Int, reason: String?) {
                    // The server's reason is shown when it is present, and a null reason falls
                    // back to the generic invalid-code text.
                    setError(reason ?: getString(R.string.smart_service_code_invalid_code_error))
                    AppSingleton.getInstance().stopWaitDialog()
                }
            })
        } else {
            setError(getString(R.string.smart_service_code_invalid_code_error))
        }
    }

    override fun getBackButtonImageResourceId(): Int {
        return R.drawable.ic_close_transparent
    }

    /**
     * A null argument hides the label and clears the field's error state. Text is only written
     * when it is non-null, so a hidden label keeps its previous text.
     */
    private fun setError(errorText: String?) {
        view!!.findViewById<ArloTextView>(R.id.error).visibility =
            if (errorText != null) View.VISIBLE else View.GONE
        view!!.findViewById<GroupedTextInputView>(R.id.code)
            .setError(errorText != null)
        if (errorText != null) {
            view!!.findViewById<ArloTextView>(R.id.error).text = errorText
        }
    }

    private class ServiceCodeValidator {
        companion object {
            private const val REQUIRED_CODE_LENGTH = 16
        }

        fun validate(code: String): Boolean {
            return code.length == REQUIRED_CODE_LENGTH
        }
    }
}
