/*
 * The presenter, built in createPresenter from the shared dependencies provider, drives this
 * screen through the view methods. It shows loading, switches to the no-content state, reports
 * results and enables or disables the buttons. Button taps go back to it through actionListener.
 * The binding lives only from onCreateView to onDestroyView. The fragment is also its own
 * KbArticlesRouter and opens an article by URL through navigation. Success and failure use one
 * result dialog and differ only in the error text.
 */
package com.lansalor.privacycenter.ui.fragments.erase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.lansalor.commonresources.R as CommonR
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentEraseArloCloudBinding
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter
import com.lansalor.privacycenter.ui.fragments.resetdevices.ResultDialog
import com.lansalor.privacycenter.ui.fragments.resetdevices.ResultDialog.ResultItem
import com.lansalor.ui.mvp.BaseViewFragment

class EraseArloCloudFragment :
    BaseViewFragment<EraseArloCloudView, EraseArloCloudPresenter>(),
    EraseArloCloudView,
    KbArticlesRouter {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws.
     */
    private var _binding: FragmentEraseArloCloudBinding? = null
    private val binding get() = _binding!!

    /**
     * Set by the presenter when it binds.
     */
    override lateinit var actionListener: EraseArloCloudView.ActionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a container; the fragment framework attaches the returned root.
        _binding = FragmentEraseArloCloudBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        with(binding) {
            // The no-content views start hidden and appear only through showNoContentView.
            noContentDescription.isVisible = false
            noContentLearnMore.isVisible = false
            // actionListener is lateinit, so a tap before the presenter sets it throws
            // UninitializedPropertyAccessException.
            eraseAll.setOnClickListener { actionListener.onEraseCloudContent() }
            noContentLearnMore.setOnClickListener { actionListener.onLearnMore() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed so this fragment no longer holds the old views.
        _binding = null
    }

    override fun createPresenter() = EraseArloCloudPresenter(
        PrivacyCenterDependenciesProviderImpl.clearCloudContentInteractor,
        PrivacyCenterDependenciesProviderImpl.clearCacheDayRecordingsInteractor,
        PrivacyCenterDependenciesProviderImpl.hasCloudContentInteractor,
        PrivacyCenterDependenciesProviderImpl.getKbArticlesInteractor,
        PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
    )

    /**
     * Returns the fragment itself, so article navigation goes through toKbArticle below.
     */
    override val kbArticlesRouter: KbArticlesRouter
        get() = this

    override fun toKbArticle(url: String) {
        findNavController().navigate(EraseArloCloudFragmentDirections.actionEraseCloudFragmentToKbArticleActivity(url))
    }

    /**
     * Replaces the erase content with the no-content text; the Learn More button appears only when
     * includeLearnMoreButton is true.
     */
    override fun showNoContentView(includeLearnMoreButton: Boolean) {
        with(binding) {
            contentGroup.isVisible = false
            description.isVisible = false
            descriptionNote.isVisible = false
            eraseAll.isVisible = false
            noContentDescription.isVisible = true
            noContentLearnMore.isVisible = includeLearnMoreButton
        }
    }

    /**
     * A null error text makes the single result item show as successful.
     */
    override fun displayEraseCloudSuccess() = showResult(null)

    override fun displayEraseCloudFailure() = showResult(getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c))

    /**
     * The same result dialog as the reset screen's erase of all devices' cloud content.
     */
    private fun showResult(errorText: String?) {
        // Uses the class's simple name as the tag and childFragmentManager, so the dialog belongs
        // to this fragment.
        ResultDialog.getInstance(
            getString(CommonR.string.a6b803fa6ca4589d51ec6e44866435949),
            listOf(ResultItem(getString(CommonR.string.a387d4c7ef741185fa41213a089899a0e), errorText))
        ).show(childFragmentManager, ResultDialog::class.java.simpleName)
    }

    override fun startLoading() {
        binding.progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressLayout.progressBar.visibility = View.GONE
    }

    /**
     * Applies to the erase button and the no-content Learn More button together.
     */
    override fun setViewsEnable(enable: Boolean) {
        binding.eraseAll.isEnabled = enable
        binding.noContentLearnMore.isEnabled = enable
    }
}
