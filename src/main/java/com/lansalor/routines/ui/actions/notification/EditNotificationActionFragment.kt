/*
 * Screen for viewing and editing a notification action in an MVP setup. The presenter is built
 * from navigation args and module providers, then registers itself through setActionListener and
 * pushes data through showNotificationAction. User input (switches, email add and delete, save,
 * delete) is forwarded to that listener; until it is set, every tap is silently dropped. Results
 * go back to the caller as fragment results on the activity's fragment manager, followed by a
 * back-stack pop that depends on whether the action is new.
 */
package com.lansalor.routines.ui.actions.notification

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.EditNotificationActionFragmentBinding
import com.lansalor.routines.databinding.TextInputFieldBinding
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.ui.di.component.RoutinesUiComponentHolder
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

class EditNotificationActionFragment :
    BaseNavigationViewFragment<EditNotificationActionContract.View, EditNotificationActionContract.Presenter>(),
    EditNotificationActionContract.View {

    /**
     * A null notificationAction means a new action is being created; finish() and the presenter
     * both rely on that.
     */
    private val args: EditNotificationActionFragmentArgs by navArgs()

    /**
     * The same handler instances are given to NotificationActionToItemsAdapter and attached to the
     * list, so item callbacks and list events meet in one place.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private val switchHandler = EntryAdapterItemSwitchHandler()

    /**
     * Set in onCreateView; the view methods use safe calls, so presenter calls that arrive with no
     * view change nothing.
     */
    private var binding: EditNotificationActionFragmentBinding? = null

    private var actionListener: EditNotificationActionContract.ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EditNotificationActionFragmentBinding.inflate(inflater).also {
        binding = it
        it.enabledList.onItemClickListener = clickHandler
        // Zero divider height removes the separators between list rows.
        it.enabledList.dividerHeight = 0
        it.saveNotification.setOnClickListener {
            actionListener?.onSave()
        }
        it.delete.setOnClickListener {
            actionListener?.onDelete()
        }
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(R.string.a802ea9e25706ccacb3b6996ec1d4a2d3)
        setupToolbar()
    }

    /**
     * The menu provider is tied to the view lifecycle at RESUMED, so it is active only while the
     * view is resumed. Returning true for home consumes the event, and false lets other handlers
     * process any other item.
     */
    private fun setupToolbar() = with(supportActionBar) {
        this?.setDisplayHomeAsUpEnabled(true)
        addMenuProvider(
            onMenuItemSelected = {
                if (it.itemId == android.R.id.home) {
                    back()
                    true
                } else {
                    false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    override fun setActionListener(actionListener: EditNotificationActionContract.ActionListener) {
        this.actionListener = actionListener
    }

    /**
     * The delete button is hidden or shown according to what the presenter decides.
     */
    override fun setActionDeleteAvailable(isAvailable: Boolean) {
        binding?.delete?.isVisible = isAvailable
    }

    /**
     * Each call builds a fresh item list and a new EntryAdapter, replacing the previous one, so
     * the presenter must call this again to show any change. Add-email opens a local dialog, while
     * the other item callbacks go straight to the listener.
     */
    override fun showNotificationAction(
        notificationAction: NotificationAction,
        userEmail: String,
        isEmailConfigurationAllowed: Boolean
    ) {
        val items = NotificationActionToItemsAdapter(
            requireContext(),
            Email(userEmail),
            clickHandler,
            object : NotificationActionToItemsAdapter.ItemsClickListener {
                override fun onPushNotification(notificationByPushNotification: Boolean) {
                    actionListener?.onNotifyByPushNotification(notificationByPushNotification)
                }

                override fun onEmailNotification(notificationByEmail: Boolean) {
                    actionListener?.onNotifyByEmail(notificationByEmail)
                }

                override fun onAddEmail() {
                    showAddEmailDialog()
                }

                override fun onDeleteEmail(email: Email) {
                    actionListener?.onEmailDeleted(email)
                }
            },
            switchHandler,
            isEmailConfigurationAllowed,
        ).convert(notificationAction)
        // With no view, the items are still built but never displayed.
        binding?.enabledList?.let {
            val adapter = EntryAdapter(requireContext(), items)
            adapter.setOnSwitchClickedListener(switchHandler)
            it.adapter = adapter
        }
    }

    /**
     * The caller must listen on the activity's supportFragmentManager with this request key; save
     * and delete use different request keys but share ACTION_RESULT_KEY. bundleOf accepts only
     * types a Bundle can hold, so NotificationAction must be one of them.
     */
    override fun finishWithAction(action: NotificationAction) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        // The result is set before popping, so it is already stored when the listening screen
        // becomes active.
        finish()
    }

    override fun finishWithActionDelete(action: NotificationAction) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_DELETE_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        finish()
    }

    override fun finish() {
        // A newly created action also leaves the action type picker
        if (args.notificationAction == null) {
            // An inclusive pop removes the destination stack down to and including the type
            // picker; if that destination is not on the stack, nothing is popped.
            findNavController().popBackStack(com.lansalor.routines.R.id.deviceActionsTypeFragment, true)
        } else {
            findNavController().popBackStack()
        }
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    override fun showErrorMessage() {
        Toast.makeText(context, getString(R.string.error_validation_username), Toast.LENGTH_SHORT).show()
    }

    /**
     * The entered text goes to onEmailAdded exactly as typed, with no checking here, so an empty
     * field sends an empty string.
     */
    private fun showAddEmailDialog() {
        val adapterView = TextInputFieldBinding.inflate(layoutInflater)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.a7e12aee4531538d37f1662244158113c)
            .setView(adapterView.container)
            .setPositiveButton(R.string.activity_add) { dialog, _ ->
                actionListener?.onEmailAdded(adapterView.textInput.text.toString())
                // The dialog closes whether or not the listener is set.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.activity_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Runs with the navigation args, so a null notificationAction and the delete-allowed flag
     * reach the presenter directly, along with the email-alert configuration interactor from the
     * UI component holder.
     */
    override fun createPresenter(): EditNotificationActionContract.Presenter {
        return EditNotificationActionPresenter(
            args.notificationAction,
            RoutinesModule.userAccountDataProvider.value,
            args.isDeleteActionAllowed,
            RoutinesUiComponentHolder.get().provideIsEmailAlertConfigurationAllowedInteractor()
        )
    }
}
