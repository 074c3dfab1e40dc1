/*
 * Shows the timezone step of the location editor: a row with the current timezone, a Next button
 * and a toolbar. The presenter pushes values in through setData, which caches them in
 * locationTimezone. Row clicks pass that cache to the registered click listener, and Next clicks
 * pass it to the navigation listener. Tapping the row leads the router to launch a picker activity
 * through activityResultLauncher. The picked timezone comes back through onInputChangedListener,
 * which the presenter answers with setData.
 */
package com.lansalor.app.main.locations.editor.timezone

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentTimezoneBinding
import com.lansalor.app.main.locations.editor.base.EditorFragment
import com.lansalor.app.main.locations.editor.base.EditorRouter
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder

class TimezoneFragment :
    EditorFragment<LocationTimeZone, TimezoneContract.View, TimezonePresenter>(R.layout.fragment_timezone),
    TimezoneContract.View {

    private val navArgs by navArgs<TimezoneFragmentArgs>()

    private var viewBinding: FragmentTimezoneBinding? = null

    /**
     * Last value given to setData, kept outside the view so the row and Next clicks read the
     * latest shown timezone; null until the first setData.
     */
    private var locationTimezone: LocationTimeZone? = null

    private var onTimezoneClickListener: TimezoneContract.OnTimezoneClickListener? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment starts. Results whose intent has no extras are ignored; otherwise the
     * parcelable under RESULT_SELECTED_TIMEZONE, possibly null, is forwarded.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result?.data?.extras?.let { bundle ->
                onInputChangedListener?.onInputChanged(
                    bundle.getParcelable(RESULT_SELECTED_TIMEZONE)
                )
            }
        }

    override val toolbarTitleRes: Int = com.lansalor.commonresources.R.string.a8eb6ee10c02426b7c67e92edb7981187

    override fun createPresenter(): TimezonePresenter {
        return TimezonePresenter(navArgs.editData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated so setData calls made during the base setup can already
        // reach the views.
        viewBinding = FragmentTimezoneBinding.bind(view)

        super.onViewCreated(view, savedInstanceState)

        viewBinding?.let { binding ->
            binding.toolbar.setBackClickListener {
                onNavigationListener?.onBackClick()
            }

            binding.timezone.setOnClickListener {
                onTimezoneClickListener?.onTimezoneClick(locationTimezone)
            }

            binding.next.setOnClickListener {
                onNavigationListener?.onNextClick(locationTimezone)
            }

            (activity as? AppCompatActivity)?.apply {
                val toolbarController =
                    UIUtilsApiPublicComponentHolder
                        .get()
                        .getDecoratedToolbarController(
                            binding.appBarLayout,
                            this
                        )
                toolbarController.setup()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setData only updates locationTimezone.
        viewBinding = null
    }

    override fun setData(data: LocationTimeZone?) {
        viewBinding?.timezone?.setEndText(data?.location)

        locationTimezone = data
    }

    override fun getRouter(): EditorRouter<LocationTimeZone> {
        // The launcher is handed over so the router starts the picker with its result delivered to
        // this fragment's callback.
        return TimezoneRouter(
            this,
            navArgs.editData,
            navArgs.flowType,
            activityResultLauncher
        )
    }

    override fun setOnTimezoneClickListener(listener: TimezoneContract.OnTimezoneClickListener) {
        onTimezoneClickListener = listener
    }

    companion object {
        const val RESULT_SELECTED_TIMEZONE = "RESULT_SELECTED_TIMEZONE"
    }
}
