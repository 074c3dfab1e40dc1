/*
 * Renders the outcome of a migration and turns button taps into presenter actions. The result type
 * comes from the navigation arguments and is passed to the presenter in createPresenter, along
 * with two MigrationModule interactors. onCreateView inflates the layout under a themed context
 * and wires the finish, learn-more and try-again buttons to whichever ActionListener was
 * registered through setActionListener. showResult, showLearnMore, the loading methods and the
 * Router from getRouter form the ResultView surface the presenter works through.
 */
package com.lansalor.migration.ui.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.migration.data.MigrationModule
import com.lansalor.migration.databinding.ResultFragmentBinding
import com.lansalor.migration.ui.result.MigrationResultContract.ActionListener
import com.lansalor.migration.ui.result.MigrationResultContract.ResultView
import com.lansalor.migration.ui.result.MigrationResultContract.Router
import com.lansalor.ui.mvp.BaseNavigationViewFragment

class ResultFragment : BaseNavigationViewFragment<ResultView, ResultPresenter>(), ResultView {

    /**
     * Read lazily from the fragment's arguments on first access, so it is valid only once the
     * fragment has arguments that hold resultType.
     */
    private val args: ResultFragmentArgs by navArgs()
    /**
     * Null until setActionListener is called; every click handler uses a safe call, so taps made
     * before then are dropped.
     */
    private var actionListener: ActionListener? = null

    /**
     * Set in onCreateView; every later view update uses safe calls, so a call made before
     * inflation changes nothing.
     */
    private var binding: ResultFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout.
        binding = ResultFragmentBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    context,
                    com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue
                )
            )
        )

        // Observers UI clicks.
        binding?.finish?.setOnClickListener {
            actionListener?.onFinish()
        }
        binding?.learnMore?.setOnClickListener {
            actionListener?.onNeedHelp()
        }
        binding?.tryAgain?.setOnClickListener {
            actionListener?.onTryAgain()
        }
        return binding?.root
    }

    override fun setActionListener(actionListener: ActionListener) {
        this.actionListener = actionListener
    }

    override fun showResult(result: ResultType) {
        binding?.let {
            // Each branch turns on only its own button (finish or tryAgain) and leaves the other
            // as the layout set it; any other ResultType leaves the views untouched.
            when (result) {
                ResultType.Succeeded -> {
                    it.title.text =
                        getString(com.lansalor.commonresources.R.string.connect_device_success_title)
                    it.status.visibility = View.GONE
                    it.finish.visibility = View.VISIBLE
                    it.description.visibility = View.VISIBLE
                    it.upgradeSuccessImage.visibility = View.VISIBLE
                    it.backgroundAnimation.visibility = View.GONE
                }
                ResultType.Failed -> {
                    it.title.text = getString(R.string.nv3_unable_to_access_locations_error)
                    it.status.visibility = View.VISIBLE
                    it.tryAgain.visibility = View.VISIBLE
                    it.description.visibility = View.GONE
                    it.upgradeSuccessImage.visibility = View.GONE
                    it.backgroundAnimation.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun getRouter(): Router {
        // A new Router is built on each call, and its navigation goes through this fragment's
        // NavController, so it works only while the fragment is attached.
        return object : Router {
            override fun toLearnMore(url: String) {
                findNavController().navigate(
                    ResultFragmentDirections.toKbArticleActivity(url)
                )
            }

            override fun toRestartMigration() {
                findNavController().navigate(
                    ResultFragmentDirections.toMigrateFragment()
                )
            }

            override fun toMigrateFinished() {
                // Opens the post-migration screen first, then finishAffinity closes this activity
                // and those below it in the task with the same affinity, so back cannot return
                // into the migration flow.
                MigrationModule.migrationRouter.navigateToPostMigrationScreen()
                activity?.finishAffinity()
            }
        }
    }

    override fun showLearnMore() {
        // Only ever shown here, never hidden; before this call the button has whatever visibility
        // the layout gives it.
        binding?.learnMore?.visibility = View.VISIBLE
    }

    override fun startLoading() {
        binding?.progressLayout?.progressBar?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progressBar?.visibility = View.GONE
    }

    override fun createPresenter(): ResultPresenter {
        // Reading args here goes through fromBundle, which throws IllegalArgumentException if
        // resultType is missing or null in the arguments.
        return ResultPresenter(
            args.resultType,
            MigrationModule.reloadUserDataAfterMigrationInteractor,
            MigrationModule.kbArticlesInteractor
        )
    }
}
