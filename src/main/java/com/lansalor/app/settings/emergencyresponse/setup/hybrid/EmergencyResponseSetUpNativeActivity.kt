/*
 * Native step of emergency response setup that hosts its pages as fragments in one container.
 * super.onCreate calls createPresenter, which also builds the router, and then binds the
 * presenter, which asks for the video verification education page. The presenter and the router
 * both change pages through loadPage. The location id comes only from the intent extra that
 * getIntent sets.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lansalor.app.databinding.EmergencyResponseSetUpNativeActivityBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.EmergencyResponseSetUpAllSetFragment
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.education.EmergencyResponseSetUpVideoVerificationEducationFragment
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select.EmergencyResponseSetUpVideoVerificationSelectFragment
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.commonresources.R

class EmergencyResponseSetUpNativeActivity : BaseViewActivity<EmergencyResponseSetUpNativeContracts.View, EmergencyResponseSetUpNativePresenter>(), EmergencyResponseSetUpNativeContracts.View {

    private lateinit var binding: EmergencyResponseSetUpNativeActivityBinding
    private var router: EmergencyResponseSetUpNativeRouter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate because the base class binds the presenter there,
        // which already requests the first fragment.
        setTheme(
            if (IsUx4EnabledInteractor().invoke()) R.style.Theme_AppCompat_Arloblue_NoActionBar_Light
            else R.style.Theme_AppCompat_Arlogreen_NoActionBar_Light
        )
        super.onCreate(savedInstanceState)
        // The binding is inflated after the base class has bound the presenter; the first page
        // transaction was already committed, and commit() runs later rather than at once.
        binding = EmergencyResponseSetUpNativeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun createPresenter(): EmergencyResponseSetUpNativePresenter {
        router = EmergencyResponseSetUpNativeRouter(this)
        // If getIntent was given a null locationId, no extra exists and this throws during
        // onCreate.
        return EmergencyResponseSetUpNativePresenter(intent.getStringExtra(LOCATION_ID_BUNDLE_KEY) ?: throw IllegalArgumentException("LocationId required"))
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy unbinds the presenter, so getRouter returns null from
        // this point on.
        router = null
        super.onDestroy()
    }

    override fun loadPage(page: EmergencyResponseSetupPage) {
        val tr = supportFragmentManager.beginTransaction()
        when (page) {
            EmergencyResponseSetupPage.VIDEO_VERIFICATION_EDUCATION -> tr.replace(
                com.lansalor.app.R.id.emergency_response_set_up_main_container,
                EmergencyResponseSetUpVideoVerificationEducationFragment()
            ).commit()
            EmergencyResponseSetupPage.VIDEO_VERIFICATION_SELECT -> {
                // Only the select page goes on the back stack, so Back goes from select to the
                // education page; the other pages replace the current one without a back stack
                // entry.
                tr.addToBackStack("education")
                tr.replace(
                    com.lansalor.app.R.id.emergency_response_set_up_main_container,
                    EmergencyResponseSetUpVideoVerificationSelectFragment.getInstance(presenter.locationId)
                ).commit()
            }
            EmergencyResponseSetupPage.ALL_SET -> tr.replace(
                com.lansalor.app.R.id.emergency_response_set_up_main_container,
                EmergencyResponseSetUpAllSetFragment())
                .commit()
            // FINISH changes no fragment.
            EmergencyResponseSetupPage.FINISH -> { // NOOP
            }
        }
    }

    override fun getRouter(): EmergencyResponseSetUpNativeContracts.Router? = router

    companion object {
        private const val LOCATION_ID_BUNDLE_KEY = "LOCATION_ID_BUNDLE_KEY"

        @JvmStatic
        fun getIntent(context: Context, locationId: String?): Intent {
            return Intent(context, EmergencyResponseSetUpNativeActivity::class.java).apply {
                // A null id adds no extra, which makes createPresenter throw once the activity
                // starts.
                locationId?.let { id -> putExtra(LOCATION_ID_BUNDLE_KEY, id) }
            }
        }
    }
}
