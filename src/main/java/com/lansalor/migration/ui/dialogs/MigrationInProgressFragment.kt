/*
 * Hosts the screen shown while an account migration runs. It inflates a themed layout and creates
 * a presenter around the migration interactor. It also exposes a router that the presenter calls
 * once the outcome is known. Both routes navigate to the result screen with Succeeded or Failed,
 * so the fragment must still be attached to its navigation graph when the presenter reports back.
 */
package com.lansalor.migration.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController

import com.lansalor.commonresources.R
import com.lansalor.migration.data.MigrationModule
import com.lansalor.migration.databinding.MigrationInProgressFragmentBinding
import com.lansalor.migration.ui.result.ResultType
import com.lansalor.ui.mvp.BaseNavigationViewFragment

internal class MigrationInProgressFragment :
    BaseNavigationViewFragment<MigrationInProgressContract.MigrationView, MigrationInProgressContract.Presenter>(),
    MigrationInProgressContract.MigrationView {

    private lateinit var binding: MigrationInProgressFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is cloned with a themed context, so the layout's views resolve attributes
        // from that style rather than from the host activity's theme.
        binding =
            MigrationInProgressFragmentBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(context, R.style.Theme_AppCompat_Arloblue)))
        return binding.root
    }

    override fun startLoading() {
        throw IllegalStateException("Method not supported")
    }

    override fun stopLoading() {
        throw IllegalStateException("Method not supported")
    }

    override fun createPresenter(): MigrationInProgressContract.Presenter =
        MigrationInProgressPresenter(MigrationModule.migrateAccountInteractor)

    /**
     * A new Router is created on every read. It holds no state, so each call just navigates
     * through this fragment's NavController.
     */
    override val router: MigrationInProgressContract.Router
        get() = object : MigrationInProgressContract.Router {

            override fun toSuccess() {
                val direction = MigrationInProgressFragmentDirections.toResultFragment(ResultType.Succeeded)
                findNavController().navigate(direction)
            }

            override fun toFail() {
                val direction = MigrationInProgressFragmentDirections.toResultFragment(ResultType.Failed)
                findNavController().navigate(direction)
            }
        }
}
