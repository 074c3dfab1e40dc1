/*
 * Shows the Alexa account-linking screen and hands each step to a ConnectAlexaSetupPresenter. The
 * positive button asks the presenter for an auth code. Any data URI that later arrives through
 * onNewIntent is passed back to the presenter. The presenter drives the screen through the View
 * contract methods startLoading, launchActivity, setSuccessfulResult and setErrorResult, which
 * swap the image, texts and buttons. Only the success path reports a result to the calling
 * activity.
 */
package com.lansalor.app.settings.connectedaccounts.alexa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lansalor.app.databinding.ConnectAlexaSetupActivityBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.BaseViewActivity
import com.lansalor.commonaccount.singleton.PreferenceManager
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.ui.fragments.account.connected.interactors.DoesAlexaAppSupportAppToAppInteractor
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class ConnectAlexaSetupActivity : BaseViewActivity<ConnectAlexaSetupContract.View, ConnectAlexaSetupContract.Presenter>(), ConnectAlexaSetupContract.View{

    private lateinit var binding: ConnectAlexaSetupActivityBinding
    companion object {
        /**
         * Extra key under which the success path stores true; callers read it from the result
         * Intent.
         */
        val RESULT_SUCCESSFUL = "ConnectAlexaSetupActivity.RESULT_SUCCESSFUL"

        fun getIntent(context: Context): Intent {
            return Intent(context, ConnectAlexaSetupActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the listeners below are attached and before setContentView
        // uses binding.root.
        binding = ConnectAlexaSetupActivityBinding.inflate(layoutInflater)
        binding.arloToolbar.setTitleTextColor(android.R.attr.textColorPrimary)
        binding.arloToolbar.setBackClickListener { onBackPressed() }
        binding.title.setText(R.string.a36a4dab3b2fdac510ec09cf40d15ab2c)
        binding.subtitle.setText(R.string.aab7c92b9296892c34af278f24adf2613)
        // This first listener starts the link flow; setSuccessfulResult and setErrorResult later
        // replace it with one that just closes the screen.
        binding.positive.setOnClickListener {
            presenter.getAuthCode()
        }
        binding.negative.setOnClickListener {
            finish()
        }
        setContentView(binding.root)
        setupStartPage()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without a data URI are ignored, so the presenter only ever receives a non-null
        // Uri.
        intent?.data?.let {
            presenter.processIntnetUri(it)
        }

    }

    /**
     * The presenter is built from this activity's PackageManager and the app-wide
     * PreferenceManager instance.
     */
    override fun createPresenter(): ConnectAlexaSetupContract.Presenter {
        return ConnectAlexaSetupPresenter(
            DoesAlexaAppSupportAppToAppInteractor(packageManager),
            PreferenceManager.getInstance(applicationContext)
        )
    }

    private fun setupStartPage() {
        binding.alexaConnectionImage.setImageResource(com.lansalor.app.R.drawable.connect_alexa_start)
        binding.title.text = getString(R.string.a36a4dab3b2fdac510ec09cf40d15ab2c)
        binding.subtitle.text = getString(R.string.aab7c92b9296892c34af278f24adf2613)
    }

    override fun setSuccessfulResult(){
        binding.progressBarContainer.gone()
        binding.alexaConnectionImage.visible()
        binding.alexaConnectionImage.setImageResource(com.lansalor.app.R.drawable.connect_alexa_success)
        binding.title.visible()
        binding.title.text = getString(R.string.ae9a3ad7fb1e005494484faff14847c6f)
        binding.subtitle.visible()
        binding.subtitle.text = getString(R.string.ae9a3ad7fb1e005494484faff14847c6f)
        binding.belowImageDescription.text = getString(R.string.ae03d7ccd52b5ab1152bfbb72ca65552e)
        binding.positive.visible()
        binding.positive.text = getString(R.string.activity_done)
        // Replacing the listener keeps a second tap from starting another auth-code request.
        binding.positive.setOnClickListener { finish() }
        binding.negative.gone()
        // The caller receives RESULT_OK with RESULT_SUCCESSFUL set to true. The error path never
        // calls setResult, so the caller gets Activity's default canceled result unless success
        // was set earlier.
        val result = Intent()
        result.putExtra(RESULT_SUCCESSFUL, true)
        setResult(Activity.RESULT_OK, result)
    }

    override fun setErrorResult(error: AlexaSetupError){
        binding.progressBarContainer.gone()
        binding.alexaConnectionImage.visible()
        binding.alexaConnectionImage.setImageResource(com.lansalor.app.R.drawable.connect_alexa_failure)
        binding.title.visible()
        binding.title.text = getString(R.string.a2c187ef58c5cf12017990b78bd717660)
        binding.subtitle.visible()
        // The when has no else branch, so it compiles only while it covers every AlexaSetupError
        // case. Adding a new case forces a subtitle choice here.
        val subtitle = when(error) {
            AlexaSetupError.Unavailable -> R.string.a79046827b882ba1e61c6498331648395
            AlexaSetupError.InvalidRequest -> R.string.a3e68348c40e8355a2c0892c961283c34
            AlexaSetupError.ServerError -> R.string.ae58757b1831a9e30a20a9e16ec7e62f0
            AlexaSetupError.Generic -> R.string.a4530621ddaeb45fddebecf19787ca427
        }
        binding.subtitle.setText(getString(subtitle))
        binding.positive.visible()
        binding.positive.text = getString(R.string.activity_close)
        binding.positive.setOnClickListener { finish() }
        binding.negative.gone()
    }

    /**
     * Shows the progress container and hides the whole content group while the presenter is
     * working.
     */
    override fun startLoading(){
        binding.progressBarContainer.visible()
        binding.contentViews.gone()
    }

    /**
     * Starts whatever Intent the presenter builds, with no result expected back through this call.
     */
    override fun launchActivity(intent: Intent) {
        startActivity(intent)
    }
}
