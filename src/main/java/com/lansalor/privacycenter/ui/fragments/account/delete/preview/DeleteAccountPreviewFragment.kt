/*
 * Shows the delete-account preview screen: the user's email, name and picture, a description whose
 * profile phrase is a tappable link, a delete button and a progress bar. Taps go to the
 * ActionsListener passed to init. The other DeleteAccountPreviewView overrides (loading, dialogs,
 * errors, user data and picture) are called from outside this class. Navigation to the delete flow
 * or to a knowledge-base article goes through deleteAccountPreviewRouter. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package com.lansalor.privacycenter.ui.fragments.account.delete.preview

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentDeleteAccountPreviewBinding
import com.lansalor.privacycenter.domain.model.UserData
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import com.lansalor.privacycenter.ui.utils.ClickableSpanWithParameters
import com.lansalor.privacycenter.utils.setMultilineTitle
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.utils.AttrUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar

class DeleteAccountPreviewFragment :
    BaseViewFragment<DeleteAccountPreviewView, DeleteAccountPreviewPresenter>(),
    DeleteAccountPreviewView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    private var _binding: FragmentDeleteAccountPreviewBinding? = null

    /**
     * Throws if read while _binding is null. Only use it while the view exists.
     */
    private val binding
        get() = _binding!!

    /**
     * lateinit: init must run before any click, link tap or dialog button reaches this listener,
     * or accessing it throws.
     */
    private lateinit var actionsListener: DeleteAccountPreviewView.ActionsListener

    override fun init(listener: DeleteAccountPreviewView.ActionsListener) {
        this.actionsListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeleteAccountPreviewBinding.inflate(inflater)
        // Must run after _binding is assigned, because it writes into binding.description3.
        transformDescriptionText()
        binding.deleteAccount.setOnClickListener { actionsListener.onDeleteClicked() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Hides any progress bar left visible, for example after returning from another screen.
        stopLoading()
    }

    /**
     * Formats the description resource with the profile label. It then makes the first occurrence
     * of that label clickable in the accent colour, and a tap calls onProfile. For example, if the
     * label is 7 characters long and starts at index 12, the span covers 12 up to 19, with the end
     * exclusive. If the label does not occur, the text is shown without a link.
     */
    private fun transformDescriptionText() {
        val profileText = getString(com.lansalor.commonresources.R.string.system_settings_touch_id_label_profile)
        val descriptionText = getString(
            com.lansalor.commonresources.R.string.a1822c435880daaef751ddedbfa093960,
            profileText
        )
        val spannableText = SpannableStringBuilder(descriptionText)
        if (descriptionText.contains(profileText)) {
            val index = TextUtils.indexOf(descriptionText, profileText)
            if (index >= 0) {
                val colorAccent = AttrUtil.getColorFromAttr(requireContext(), androidx.appcompat.R.attr.colorAccent)
                spannableText.setSpan(
                    ClickableSpanWithParameters(colorAccent, false, true, listener = {
                        actionsListener.onProfile()
                    }),
                    index,
                    index + profileText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Set Spannable text
        binding.description3.apply {
            text = spannableText
            isClickable = true
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the profile link would not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun startLoading() {
        binding.progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressLayout.progressBar.visibility = View.GONE
    }

    override fun setViewsEnable(enable: Boolean) {
        binding.apply {
            deleteAccount.isEnabled = enable
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy once the fragment's view is destroyed. The fragment itself
        // can outlive its view.
        _binding = null
    }

    override fun setUserPictureProgressState(isShow: Boolean) {
        // Uses safe calls instead of binding, so calls that arrive after onDestroyView, such as
        // the Glide callbacks, do nothing instead of throwing.
        _binding?.userPictureProgress?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Every dependency comes from the shared PrivacyCenterDependenciesProviderImpl.
     */
    override fun createPresenter(): DeleteAccountPreviewPresenter =
        DeleteAccountPreviewPresenter(
            PrivacyCenterDependenciesProviderImpl.arloSubscriptionExistInteractor,
            PrivacyCenterDependenciesProviderImpl.accountRepository,
            PrivacyCenterDependenciesProviderImpl.kbArticlesRepository,
            PrivacyCenterDependenciesProviderImpl.userDataInteractor,
            PrivacyCenterDependenciesProviderImpl.isAutoRenewBillingInteractor,
            PrivacyCenterDependenciesProviderImpl.userPicturePathInteractor,
            PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
        )

    override val deleteAccountPreviewRouter: DeleteAccountPreviewView.DeleteAccountPreviewRouter
        get() = object : DeleteAccountPreviewView.DeleteAccountPreviewRouter {
            override fun toDeleteAccountFlow() {
                val navDirection = DeleteAccountPreviewFragmentDirections
                    .actionDeleteAccountPreviewFragmentToStepDeleteAccountFragment(DeleteStepModel.ResetDevices)
                findNavController().navigate(navDirection)
            }

            override fun toKbArticle(url: String) {
                val navDirection = DeleteAccountPreviewFragmentDirections
                    .actionDeleteAccountPreviewFragmentToKbArticleActivity(url)
                findNavController().navigate(navDirection)
            }
        }

    override val arloExternalRouter: ArloExternalRouter
        get() = PrivacyCenterDependenciesProviderImpl.arloExternalRouter

    override fun showCancelPlans() {
        // A positive answer calls onCancelPlanClicked. Cancel only closes the dialog.
        AlertDialog.Builder(requireContext()).setMultilineTitle(com.lansalor.commonresources.R.string.acbc8c75b57dc431fd96e76d2b11a7cec)
            .setMessage(com.lansalor.commonresources.R.string.a567b1170b749fa80f7697d9e0db7ff89)
            .setPositiveButton(com.lansalor.commonresources.R.string.a6a8668c3631bf54554fde0da83ed5114) { _, _ ->
                actionsListener.onCancelPlanClicked() }
            .setNegativeButton(com.lansalor.commonresources.R.string.activity_cancel, null)
            .create()
            .show()
    }

    override fun showRefundInProgress() {
        AlertDialog.Builder(requireContext()).setMultilineTitle(com.lansalor.commonresources.R.string.ab4278517e8950986c1ea6b4ff15b3f29)
            .setMessage(com.lansalor.commonresources.R.string.ad56a8d333ebae03a378128c77c31ffd7)
            .setPositiveButton(com.lansalor.commonresources.R.string.activity_ok) { _, _ -> }
            .create()
            .show()
    }

    override fun showYourPlanIsStillActive() {
        AlertDialog.Builder(requireContext()).setMultilineTitle(com.lansalor.commonresources.R.string.aca84a35f672408627e620fc7ab518f79)
            .setMessage(com.lansalor.commonresources.R.string.a03a8add7286ca7c37de466dfc9f0e2be)
            .setPositiveButton(com.lansalor.commonresources.R.string.activity_continue) { _, _ ->
                actionsListener.onContinueDelete()
            }
            .setNegativeButton(com.lansalor.commonresources.R.string.activity_cancel, null)
            .create()
            .show()
    }

    override fun showUserData(user: UserData) {
        binding.apply {
            userEmail.text = user.userEmail
            userName.text = user.getFullUserName()
        }
    }

    private fun showSnackBar(resourceId: Int) {
        // Skips the message if the fragment currently has no view.
        view?.let { _v ->
            Snackbar.make(_v, resourceId, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun showCommonError() {
        showSnackBar(com.lansalor.commonresources.R.string.error_unexpected)
    }

    override fun showUserPicture(pictureUrl: String) {
        // Loads the picture cropped to a circle, showing the avatar drawable while loading and on
        // error. The listener hides the picture progress on success and on failure.
        Glide.with(requireContext())
            .load(pictureUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    setUserPictureProgressState(false)
                    // Returning false lets Glide go on to set the error drawable into the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    setUserPictureProgressState(false)
                    // Returning false lets Glide put the loaded image into userPicture as usual.
                    return false
                }
            })
            .circleCrop()
            .placeholder(com.lansalor.privacycenter.R.drawable.ic_user_avatar)
            .error(com.lansalor.privacycenter.R.drawable.ic_user_avatar)
            .into(binding.userPicture)
    }
}
