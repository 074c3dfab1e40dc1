/*
 * Shows a list of devices and lets the user reset them, erase their cloud and local content, or do
 * both, for one device or for all of them at once. A row click or the reset-all button goes to the
 * listener set by init. The view call showActionDialogForDevice or showActionDialogForAllDevices
 * then opens the action dialog, whose chosen DeviceAction comes back as a fragment result and is
 * passed on to the same listener. Confirmation dialogs follow; their positive button calls the
 * listener again and closes the action dialog. Outcomes arrive as progress for local erasing and
 * as a ResultDialog with one row per step, while the binding and adapter exist only between
 * onCreateView and onDestroyView.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.commonresources.R as CommonR
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.FragmentResetDevicesBinding
import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.domain.model.LocalStorageData
import com.lansalor.privacycenter.ui.adapter.ArloDeviceAdapter
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter
import com.lansalor.privacycenter.ui.fragments.resetdevices.ResultDialog.ResultItem
import com.lansalor.privacycenter.utils.setMultilineTitle
import com.lansalor.ui.mvp.BaseViewFragment

/**
 * Serves at once as the MVP view, the help article router and the row click listener, so the
 * presenter side and the adapter both call back into this one instance.
 */
class ResetDevicesFragment :
    BaseViewFragment<ResetDevicesView, ResetDevicesPresenter>(),
    ResetDevicesView,
    KbArticlesRouter,
    ArloDeviceAdapter.ArloDeviceEraseClickListener {

    /**
     * Set only between onCreateView and onDestroyView; the accessor below throws if a view method
     * runs outside that window.
     */
    private var _binding: FragmentResetDevicesBinding? = null
    private val binding get() = _binding!!

    /**
     * The open action dialog, kept so that a confirmed choice can close it through
     * closeActionDialogIfExist; after recreation onCreate looks it up again.
     */
    private var actionDialog: ArloDeviceActionDialog? = null
    /**
     * The help item, null until onCreateOptionsMenu runs; setViewsEnable skips it while it is
     * null.
     */
    var menuItem: MenuItem? = null
    /**
     * At most one progress dialog is tracked, because showing a new one first dismisses the old
     * one.
     */
    private var localErasingDialog: LocalStorageErasingProgressDialog? = null
    /**
     * Every user action is forwarded here; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: ResetDevicesView.ActionsListener
    /**
     * Created anew in initRecyclerView for each view, so setArloDevices and setViewsEnable must
     * not run before onCreateView.
     */
    private lateinit var devicesAdapter: ArloDeviceAdapter

    /**
     * Builds the presenter from the repositories, interactors and factories exposed by the
     * dependencies provider, in the order its constructor takes them.
     */
    override fun createPresenter(): ResetDevicesPresenter =
        ResetDevicesPresenter(
            PrivacyCenterDependenciesProviderImpl.kbArticlesRepository,
            PrivacyCenterDependenciesProviderImpl.arloDevicesRepository,
            PrivacyCenterDependenciesProviderImpl.getAllArloDevicesInteractor,
            PrivacyCenterDependenciesProviderImpl.eraseLocalStorageInteractorFactory,
            PrivacyCenterDependenciesProviderImpl.reloadDevicesInteractor,
            PrivacyCenterDependenciesProviderImpl.clearCacheDayRecordingsInteractor,
            PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        super.onCreate(savedInstanceState)
        // Receives the choice made in the action dialog through the child fragment manager. The
        // value under the data key is cast with as?, so a missing value or one that is not a
        // DeviceAction is dropped instead of throwing. Registering in onCreate, with this fragment
        // as lifecycle owner, keeps the listener in place after recreation.
        childFragmentManager.setFragmentResultListener(
            "ARLO_DEVICE_ACTION_DIALOG_REQUEST_KEY",
            this
        ) { _, result ->
            (result.get(
                "ARLO_DEVICE_ACTION_DATA_KEY"
            ) as? DeviceAction)?.let {
                actionsListener.onDevicesAction(it)
            }
        }
        // Finds an action dialog that the fragment manager restored, using the same tag that show
        // uses, so that closeActionDialogIfExist can still dismiss it; when there is no such
        // dialog the field stays null.
        actionDialog =
            childFragmentManager.findFragmentByTag(ArloDeviceActionDialog.javaClass.simpleName) as ArloDeviceActionDialog?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentResetDevicesBinding.inflate(inflater)
        setHasOptionsMenu(true)

        with(binding) {
            resetAll.setOnClickListener {
                actionsListener.onResetAndEraseAllButton()
            }
        }

        // Must run after the binding is set, because it reads the binding and creates the adapter
        // that later view calls use.
        initRecyclerView()

        return binding.root
    }

    private fun initRecyclerView() {
        with(binding.devicesRecyclerView) {
            layoutManager = LinearLayoutManager(this@ResetDevicesFragment.context)
            // Row clicks come back to this fragment through onEraseClicked.
            devicesAdapter = ArloDeviceAdapter(this@ResetDevicesFragment)
            adapter = devicesAdapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_reset_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)

        // Kept so that setViewsEnable can disable the help item while an operation runs.
        menuItem = menu.findItem(R.id.details_page_fragment)
    }

    /**
     * Only the help item is handled here, and the superclass result is returned in every case, so
     * other items still reach the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.details_page_fragment -> actionsListener.onHelp()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that the fragment does not keep the old view hierarchy; any
        // binding access after this throws.
        _binding = null
    }

    /**
     * Must be called before any click, menu selection or fragment result arrives, since each of
     * those reads actionsListener.
     */
    override fun init(listener: ResetDevicesView.ActionsListener) {
        this.actionsListener = listener
    }

    override fun setArloDevices(devices: List<ArloDevice>) {
        devicesAdapter.updateDevicesAndNotifyAdapter(devices)
    }

    /**
     * A later setViewsEnable(true) enables resetAll again, so whichever of the two calls comes
     * last decides the button state.
     */
    override fun setDevicesListIsEmpty() {
        binding.resetAll.isEnabled = false
        binding.emptyListText.visibility = View.VISIBLE
    }

    /**
     * Returns this fragment, whose toKbArticle performs the navigation.
     */
    override val kbArticlesRouter: KbArticlesRouter
        get() = this

    override fun showActionDialogForAllDevices(
        hasCloudContent: Boolean,
        hasLocalContent: Boolean
    ) {
        // getInstance may return null; in that case nothing is shown and actionDialog becomes
        // null. Otherwise the dialog is tagged with the same name that onCreate searches for.
        actionDialog = ArloDeviceActionDialog.getInstance(
            createActionDialogModelForAllDevices(
                hasCloudContent,
                hasLocalContent
            )
        )?.apply {
            show(
                this@ResetDevicesFragment.childFragmentManager,
                ArloDeviceActionDialog.javaClass.simpleName
            )
        }
    }

    /**
     * Five labels come from string resources, followed by the flags. Reset and erase-and-reset are
     * always on, and erase is on when either kind of content exists: cloud false with local false
     * gives eraseEnabled false, while cloud false with local true turns it on.
     */
    private fun createActionDialogModelForAllDevices(
        allDevicesHasCloudContent: Boolean,
        allDevicesHasLocalContent: Boolean
    ) = ArloDeviceActionDialog.ArloDeviceActionDialogModel(
        getString(CommonR.string.a4a0be4c79c322249172eeebe923da25c),
        getString(CommonR.string.a934c8e57d766c431186629c16ad5ce6c),
        getString(CommonR.string.ab69a15a8be75b9f1204ace4e56cb4584),
        getString(CommonR.string.a0a462dc5ac7b21d607472e40ef8443b7),
        getString(CommonR.string.a32cd005d7db05715e0d2a5de67dbf91c),
        resetEnabled = true,
        eraseEnabled = allDevicesHasCloudContent || allDevicesHasLocalContent,
        eraseAndResetEnabled = true,
        dialogType = DialogType.MultiplyDevices
    )

    /**
     * Online devices get createActionDialogModelForDevice and offline ones get the offline model;
     * both carry the device id in DialogType.SingleDevice.
     */
    override fun showActionDialogForDevice(arloDevice: ArloDevice) {
        actionDialog = ArloDeviceActionDialog.getInstance(
            if (arloDevice.isOnline) createActionDialogModelForDevice(arloDevice)
            else createActionDialogModelForOfflineDevice(arloDevice)
        )
            ?.apply {
                show(
                    this@ResetDevicesFragment.childFragmentManager,
                    ArloDeviceActionDialog.javaClass.simpleName
                )
            }
    }

    /**
     * Uses the same flags as the online model but different labels; erase is enabled only when
     * hasContent() is true for the device.
     */
    private fun createActionDialogModelForOfflineDevice(arloDevice: ArloDevice) =
        ArloDeviceActionDialog.ArloDeviceActionDialogModel(
            getString(CommonR.string.a4a0be4c79c322249172eeebe923da25c),
            getString(CommonR.string.a630a910576db3c9ca50d62566c4c6fdb),
            getString(CommonR.string.a1063e38cb53d94d386f21227fcd84717),
            getString(CommonR.string.aedc187bdea52d6e32b9c0f84e0849ec5),
            getString(CommonR.string.afaa665360151eca2e48c69444440476e),
            resetEnabled = true,
            eraseEnabled = arloDevice.hasContent(),
            eraseAndResetEnabled = true,
            dialogType = DialogType.SingleDevice(arloDevice.deviceId)
        )

    /**
     * Two of the labels are chosen by isOnline; erase follows hasContent(), as in the offline
     * model.
     */
    private fun createActionDialogModelForDevice(arloDevice: ArloDevice) =
        ArloDeviceActionDialog.ArloDeviceActionDialogModel(
            getString(CommonR.string.a4a0be4c79c322249172eeebe923da25c),
            getString(CommonR.string.a934c8e57d766c431186629c16ad5ce6c),
            if (arloDevice.isOnline) getString(CommonR.string.activity_reset) else getString(
                CommonR.string.a1063e38cb53d94d386f21227fcd84717
            ),
            getString(CommonR.string.aedc187bdea52d6e32b9c0f84e0849ec5),
            if (arloDevice.isOnline) getString(CommonR.string.a1204b0f71c6ac9a85dc853960916d595) else getString(
                CommonR.string.afaa665360151eca2e48c69444440476e
            ),
            resetEnabled = true,
            eraseEnabled = arloDevice.hasContent(),
            eraseAndResetEnabled = true,
            dialogType = DialogType.SingleDevice(arloDevice.deviceId)
        )

    override fun onSaveInstanceState(outState: Bundle) {
        // The progress dialog is dismissed before state is saved so that no restored copy appears
        // that the new instance could not update, since its localErasingDialog starts as null.
        hideLocalStorageIsErasingDialog()
        super.onSaveInstanceState(outState)
    }

    override fun showDialogResetAndErase(arloDevice: ArloDevice) {
        // The handler passes the device given to this method to the listener and then closes the
        // action dialog, so after a confirmed choice both dialogs are gone.
        val onPositiveButton: (ArloDevice) -> Unit = { arloDeviceFromDialog ->
            actionsListener.onResetAndEraseDevice(arloDevice)
            closeActionDialogIfExist()
        }

        // Offline devices get their own title, message and positive label; the listener call is
        // the same for both.
        val alertDialog = if (arloDevice.isOnline) {
            createResetAndEraseDialogModel(arloDevice, onPositiveButton)
        } else {
            createResetAndEraseDialogModelOfflineDevice(arloDevice, onPositiveButton)
        }

        alertDialog.show()
    }

    override fun showDialogReset(arloDevice: ArloDevice) {
        val onPositiveButton: (ArloDevice) -> Unit = { arloDeviceFromDialog ->
            actionsListener.onResetDevice(arloDevice)
            closeActionDialogIfExist()
        }

        // Online and offline resets differ only in text; each positive label matches the reset
        // label of the matching action dialog model.
        val alertDialog = if (arloDevice.isOnline) {
            createResetDialogModel(arloDevice, onPositiveButton)
        } else {
            createResetDialogModelOfflineDevice(arloDevice, onPositiveButton)
        }

        alertDialog.show()
    }

    override fun showDialogEraseWithLocalContent(arloDevice: ArloDevice) {
        val onPositiveButton: (ArloDevice) -> Unit = { arloDeviceFromDialog ->
            actionsListener.onEraseDevice(arloDevice)
            closeActionDialogIfExist()
        }

        // This message chooser also looks at cloud content, while showDialogEraseContent below
        // uses one keyed on isSmartHub alone; both confirm through onEraseDevice.
        createEraseWithLocalContentDialogModel(arloDevice, onPositiveButton).show()
    }

    override fun showDialogEraseContent(arloDevice: ArloDevice) {
        val onPositiveButton: (ArloDevice) -> Unit = { arloDeviceFromDialog ->
            actionsListener.onEraseDevice(arloDevice)
            closeActionDialogIfExist()
        }

        createEraseContentDialogModel(arloDevice, onPositiveButton).show()
    }

    private fun createEraseContentDialogModel(
        device: ArloDevice,
        onPositiveButton: (ArloDevice) -> Unit
    ): AlertDialog {
        val message = if (device.isSmartHub) {
            getString(CommonR.string.a892d85aa99dbfc0748e001b3948c7a10)
        } else {
            getString(CommonR.string.adcd42dd0e3a20359a75905e8c3177fb7)
        }

        // The negative handler can be empty because AlertDialog dismisses itself on any button
        // click, which also closes it after the positive handler runs.
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.a37fad147e0d4745656269c0d44953c55, device.name))
            .setMessage(message)
            .setPositiveButton(getString(CommonR.string.aedc187bdea52d6e32b9c0f84e0849ec5)) { dialog, _ ->
                onPositiveButton.invoke(device)
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createEraseWithLocalContentDialogModel(
        device: ArloDevice,
        onPositiveButton: (ArloDevice) -> Unit
    ): AlertDialog {
        // The checks run in order: a smart hub gets its message first whatever its content, then a
        // device without cloud content, then the rest. For example, a non-hub with hasCloudContent
        // false gets the second message.
        val message = if (device.isSmartHub) {
            getString(CommonR.string.a892d85aa99dbfc0748e001b3948c7a10)
        } else if (!device.hasCloudContent) {
            getString(CommonR.string.a86db004871337e3d8f04c202c928f741)
        } else {
            getString(CommonR.string.a0df54bba9858cb8f98f770ef001975fa)
        }

        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.a37fad147e0d4745656269c0d44953c55, device.name))
            .setMessage(message)
            .setPositiveButton(getString(CommonR.string.aedc187bdea52d6e32b9c0f84e0849ec5)) { dialog, _ ->
                onPositiveButton.invoke(device)
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createResetAndEraseDialogModel(
        device: ArloDevice,
        onPositiveButton: (ArloDevice) -> Unit
    ): AlertDialog {
        // Local-only and cloud-only content each get their own title, and both or neither fall
        // through to the last one. For example, local true with cloud false takes the first
        // branch.
        val title = if (device.hasLocalContent && !device.hasCloudContent) {
            getString(CommonR.string.a56a006d6739cfa3e23e18a83dcee5dcf, device.name)
        } else if (!device.hasLocalContent && device.hasCloudContent) {
            getString(CommonR.string.a4b33090b4f34a225f451043ecbf5647c, device.name)
        } else {
            getString(CommonR.string.aab77a201eed1a25ac81c8538973d6979, device.name)
        }
        // isSmartHub is checked first, so a hub always gets the hub message, even when its title
        // shows local-only or cloud-only content.
        val message = if (device.isSmartHub) {
            getString(CommonR.string.a92f28f7e58012ceb5d7cfa96346ca90c)
        } else if (device.hasLocalContent && !device.hasCloudContent) {
            getString(CommonR.string.a6c73cf749b52961876fc15f86039b9fa)
        } else if (!device.hasLocalContent && device.hasCloudContent) {
            getString(CommonR.string.a3017ec1c1f872b78c5e34b09f709bc28)
        } else {
            getString(CommonR.string.a493612cc859a96637f99dfb987a7cda4)
        }

        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(CommonR.string.a32cd005d7db05715e0d2a5de67dbf91c)) { dialog, _ ->
                onPositiveButton.invoke(device)
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createResetAndEraseDialogModelOfflineDevice(
        device: ArloDevice,
        onPositiveButton: (ArloDevice) -> Unit
    ): AlertDialog {
        // Offline titles and messages depend only on hasLocalContent; cloud content does not
        // change the text here.
        val title = getString(
            if (device.hasLocalContent) CommonR.string.a73258b0b931685b6beecf5f410329365
            else CommonR.string.a6438585fd0e5e42e2c57b5a6631bdc9b,
            device.name
        )
        val message = if (device.hasLocalContent) {
            getString(CommonR.string.a55ae3db4b8bb1a0ad414ffde0c1f0ea3)
        } else {
            getString(CommonR.string.a4aa3a346253d327099bf2cff7b791292)
        }

        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(CommonR.string.afaa665360151eca2e48c69444440476e)) { dialog, _ ->
                onPositiveButton.invoke(device)
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createResetDialogModelOfflineDevice(
        device: ArloDevice,
        onPositiveButton: (ArloDevice) -> Unit
    ): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.a848ad573d717673e75a26c4d4bc544b3, device.name))
            .setMessage(getString(CommonR.string.a9d7b3ea7a7e4ab74ad78226c6863bac5))
            .setPositiveButton(getString(CommonR.string.a1063e38cb53d94d386f21227fcd84717)) { dialog, _ ->
                onPositiveButton.invoke(device)
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createResetDialogModel(
        device: ArloDevice,
        onPositiveButton: (ArloDevice) -> Unit
    ): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.a8e416dfcbd649785b0d04ca3b0663388, device.name))
            .setMessage(getString(CommonR.string.a215af539a219c1b81cb43e160d790ad5))
            .setPositiveButton(getString(CommonR.string.activity_reset)) { dialog, _ ->
                onPositiveButton.invoke(device)
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    override fun showDialogResetAndEraseAllDevices(hasLocalContent: Boolean) {
        // The all-devices handlers take no device argument; the listener is told which bulk action
        // was confirmed, and then the action dialog is closed.
        val onPositiveButton: () -> Unit = {
            actionsListener.onResetAndEraseAllDevices()
            closeActionDialogIfExist()
        }
        createResetAndEraseDialogModelAllDevices(hasLocalContent, onPositiveButton).show()
    }

    override fun showDialogResetAllDevices() {
        val onPositiveButton: () -> Unit = {
            actionsListener.onResetAllDevices()
            closeActionDialogIfExist()
        }
        createResetDialogModelAllDevices(onPositiveButton).show()
    }

    override fun showDialogEraseWithLocalContentAllDevices() {
        // Erase with local content and plain erase both report onEraseAllDevices; only the dialog
        // message differs.
        val onPositiveButton: () -> Unit = {
            actionsListener.onEraseAllDevices()
            closeActionDialogIfExist()
        }
        createEraseWithLocalContentDialogModelAllDevices(onPositiveButton).show()
    }

    /**
     * The positive handler notifies the presenter, then closes the action dialog.
     */
    override fun showDialogEraseContentAllDevices() {
        val onPositiveButton: () -> Unit = {
            actionsListener.onEraseAllDevices()
            closeActionDialogIfExist()
        }
        createEraseContentDialogModelAllDevices(onPositiveButton).show()
    }

    private fun createEraseContentDialogModelAllDevices(onPositiveButton: () -> Unit): AlertDialog {
        // Shares its title and positive label with the local content variant below; only the
        // message resource differs.
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.a8f33034282eae285cf092559b0f296bc))
            .setMessage(getString(CommonR.string.a61ca8de0132f8823f2d8e0e7e5c14f37))
            .setPositiveButton(getString(CommonR.string.a0a462dc5ac7b21d607472e40ef8443b7)) { dialog, _ ->
                onPositiveButton.invoke()
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createEraseWithLocalContentDialogModelAllDevices(onPositiveButton: () -> Unit): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.a8f33034282eae285cf092559b0f296bc))
            .setMessage(getString(CommonR.string.a6c73cf749b52961876fc15f86039b9fa))
            .setPositiveButton(getString(CommonR.string.a0a462dc5ac7b21d607472e40ef8443b7)) { dialog, _ ->
                onPositiveButton.invoke()
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createResetAndEraseDialogModelAllDevices(
        hasLocalDevices: Boolean,
        onPositiveButton: () -> Unit
    ): AlertDialog {
        // One flag switches both the title and the message, so the two always describe the same
        // case.
        val title =
            if (hasLocalDevices) getString(CommonR.string.a95bc0e680e4c632d5fc5ba3ddbb8b8db)
            else getString(CommonR.string.a1af4d7c5bd6bde57f99d7acc6d177d8d)
        val message =
            if (hasLocalDevices) getString(CommonR.string.a6c73cf749b52961876fc15f86039b9fa)
            else getString(CommonR.string.a1610def0c5f8dcf99ec705400fe616c5)

        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(CommonR.string.a32cd005d7db05715e0d2a5de67dbf91c)) { dialog, _ ->
                onPositiveButton.invoke()
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    private fun createResetDialogModelAllDevices(onPositiveButton: () -> Unit): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(CommonR.string.ab8a59edaa32d6d2dc7578b5b558fe503))
            .setMessage(getString(CommonR.string.a68036c439f6920df29028b8eabfe78bc))
            .setPositiveButton(getString(CommonR.string.ab69a15a8be75b9f1204ace4e56cb4584)) { dialog, _ ->
                onPositiveButton.invoke()
            }.setNegativeButton(getString(CommonR.string.activity_cancel)) { dialog, _ ->
            }.create()
    }

    /**
     * Does nothing when no dialog is tracked; each positive handler calls it after notifying the
     * listener.
     */
    private fun closeActionDialogIfExist() {
        actionDialog?.dismiss()
        actionDialog = null
    }

    override fun toKbArticle(url: String) {
        // Uses the Safe Args action generated for this fragment, which carries the article url,
        // and navigates with the fragment's NavController.
        val action =
            ResetDevicesFragmentDirections.actionResetDevicesFragmentToKbArticleActivity(url)
        findNavController().navigate(action)
    }

    override fun onEraseClicked(arloDevice: ArloDevice) {
        // A row click does not erase anything directly; the listener receives the device and
        // decides which dialog to show next.
        actionsListener.onArloDeviceItem(arloDevice)
    }

    override fun startLoading() {
        binding.progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressLayout.progressBar.visibility = View.GONE
    }

    /**
     * Called with false, this locks the help item, the reset-all button and the row actions
     * together, so no new action can start while one is running.
     */
    override fun setViewsEnable(enable: Boolean) {
        menuItem?.isEnabled = enable
        binding.resetAll.isEnabled = enable
        devicesAdapter.setActionEnabledAndUpdate(enable)
    }

    /**
     * Callers pass null as the second ResultItem argument for a step that succeeded and an error
     * text otherwise, one item per step.
     */
    private fun showResultDialog(dialogTitle: String, resultItems: List<ResultItem>) {
        ResultDialog.getInstance(dialogTitle, resultItems)
            .show(childFragmentManager, ResultDialog::class.java.simpleName)
    }

    override fun showMessageResetAndErase(
        arloDevice: ArloDevice,
        isCloudEraseSuccess: Boolean,
        isResetSuccess: Boolean
    ) {
        // Online state chooses the title, the reset row label and the reset error text; the cloud
        // erase row does not depend on it.
        val deviceOnline = arloDevice.isOnline

        val dialogTitle = getString(
            if (deviceOnline) CommonR.string.a370bd2c5a87692bd8d4730f9898dc430
            else CommonR.string.a1bc7c6f5d62476e2b45ba0a47cefbff2
        )
        // For example, an online device with isResetSuccess false gets the online error resource
        // formatted with its name, while true leaves the message null.
        val resetErrorMessage = if (!isResetSuccess) {
            getString(
                if (deviceOnline) CommonR.string.a0848e1fd4d66bd7d86742b437b22d049
                else CommonR.string.a6b138f80ca409c9fbe7b447de8784841,
                arloDevice.name
            )
        } else null

        val resetResultItem = ResultItem(
            getString(
                if (deviceOnline) CommonR.string.aa2be5e7fcb4060ab33ab176a48bcb193
                else CommonR.string.aa0d51fb333a0a5004279e1465a302c36
            ),
            resetErrorMessage
        )

        val eraseErrorMessage = if (!isCloudEraseSuccess) {
            getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c)
        } else null

        val eraseResultItem = ResultItem(
            getString(CommonR.string.a4de6495a1503ad660d3db78e5a859a2c),
            eraseErrorMessage
        )

        showResultDialog(dialogTitle, listOf(resetResultItem, eraseResultItem))
    }

    override fun showMessageResetAndEraseWithLocalStorage(
        arloDevice: ArloDevice,
        isCloudEraseSuccess: Boolean,
        isLocalEraseSuccess: List<Pair<LocalStorageData, Boolean>>,
        isResetSuccess: Boolean
    ) {
        val deviceOnline = arloDevice.isOnline

        val dialogTitle = getString(
            if (deviceOnline) CommonR.string.a370bd2c5a87692bd8d4730f9898dc430
            else CommonR.string.a1bc7c6f5d62476e2b45ba0a47cefbff2
        )

        val resetErrorMessage = if (!isResetSuccess) {
            getString(
                if (deviceOnline) CommonR.string.a0848e1fd4d66bd7d86742b437b22d049
                else CommonR.string.a6b138f80ca409c9fbe7b447de8784841,
                arloDevice.name
            )
        } else null

        val resetResultItem = ResultItem(
            getString(
                if (deviceOnline) CommonR.string.aa2be5e7fcb4060ab33ab176a48bcb193
                else CommonR.string.aa0d51fb333a0a5004279e1465a302c36
            ),
            resetErrorMessage
        )

        val eraseErrorMessage = if (!isCloudEraseSuccess) {
            getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c)
        } else null

        val eraseResultItem = ResultItem(
            getString(CommonR.string.a4de6495a1503ad660d3db78e5a859a2c),
            eraseErrorMessage
        )

        // One failed local storage entry marks the whole row as failed, and an empty list gives no
        // error. The error text names the device, not the storage that failed.
        val isAnyLocalDeviceFailed = isLocalEraseSuccess.any { !it.second }
        val localStorageErrorMessage = if (isAnyLocalDeviceFailed) {
            getString(
                CommonR.string.a3cae528daa96bd272b922832427d8fe9,
                arloDevice.name
            )
        } else null

        val eraseLocalStorageResultItem = ResultItem(
            getString(CommonR.string.af733dc65319ebcd533ceefb4780085ef),
            localStorageErrorMessage
        )

        showResultDialog(
            dialogTitle,
            listOf(
                resetResultItem,
                eraseResultItem,
                eraseLocalStorageResultItem
            )
        )
    }

    /**
     * Builds a single row whose title and label follow the same online split as the
     * reset-and-erase report.
     */
    override fun showMessageReset(arloDevice: ArloDevice, isResetSuccess: Boolean) {
        val deviceOnline = arloDevice.isOnline

        val dialogTitle = getString(
            if (deviceOnline) CommonR.string.aebe5dc726a68de0c15afa98451121e94
            else CommonR.string.a1a84f87461926c55393ece3163f72ffb
        )

        val errorMessage = if (!isResetSuccess) {
            getString(
                if (deviceOnline) CommonR.string.a0848e1fd4d66bd7d86742b437b22d049
                else CommonR.string.a6b138f80ca409c9fbe7b447de8784841,
                arloDevice.name
            )
        } else null

        val resultItem = ResultItem(
            getString(
                if (deviceOnline) CommonR.string.aa2be5e7fcb4060ab33ab176a48bcb193
                else CommonR.string.aa0d51fb333a0a5004279e1465a302c36
            ),
            errorMessage
        )

        showResultDialog(dialogTitle, listOf(resultItem))
    }

    override fun showMessageErase(arloDevice: ArloDevice, isEraseSuccess: Boolean) {
        val dialogTitle = getString(CommonR.string.ab1d5702428e704a3739609233d67fa6b)

        // The only variable part is whether the erase row carries an error.
        val errorMessage = if (!isEraseSuccess) {
            getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c)
        } else null

        val resultItem = ResultItem(
            getString(CommonR.string.a4de6495a1503ad660d3db78e5a859a2c),
            errorMessage
        )

        showResultDialog(dialogTitle, listOf(resultItem))
    }

    override fun showMessageEraseWithLocalStorage(
        arloDevice: ArloDevice,
        isCloudEraseSuccess: Boolean,
        isLocalEraseSuccess: List<Pair<LocalStorageData, Boolean>>
    ) {

        // Uses the same rules as the reset-and-erase variant without the reset row: the cloud row
        // comes first, then the local row.
        val dialogTitle = getString(CommonR.string.ab1d5702428e704a3739609233d67fa6b)

        val eraseErrorMessage = if (!isCloudEraseSuccess) {
            getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c)
        } else null

        val eraseResultItem = ResultItem(
            getString(CommonR.string.a4de6495a1503ad660d3db78e5a859a2c),
            eraseErrorMessage
        )

        val isAnyLocalDeviceFailed = isLocalEraseSuccess.any { !it.second }
        val localStorageErrorMessage = if (isAnyLocalDeviceFailed) {
            getString(
                CommonR.string.a3cae528daa96bd272b922832427d8fe9,
                arloDevice.name
            )
        } else null

        val eraseLocalStorageResultItem = ResultItem(
            getString(CommonR.string.af733dc65319ebcd533ceefb4780085ef),
            localStorageErrorMessage
        )

        showResultDialog(
            dialogTitle,
            listOf(
                eraseResultItem,
                eraseLocalStorageResultItem
            )
        )
    }

    override fun showMessageResetAndEraseAllDevices(
        cloudStorageStatus: List<Pair<ArloDevice, Boolean>>,
        resetStatus: List<Pair<ArloDevice, Boolean>>
    ) {
        // all returns true on an empty list, so no devices means no error. For reset results A
        // true, B false and C false, isAllReset is false and joinToString with its default
        // separator gives failedResets "B, C".
        val isAllDeleted = cloudStorageStatus.all { it.second }
        val isAllReset = resetStatus.all { it.second }
        val failedResets =
            resetStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }
        val failedEraseCloudDevices =
            cloudStorageStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }

        val dialogTitle = getString(CommonR.string.aac0506f7ba3cfa7c469f727081cd6f53)

        val resetErrorMessage = if (!isAllReset) {
            // The reset error resource used for a single device is filled here with the joined
            // names of every device that failed.
            getString(CommonR.string.a0848e1fd4d66bd7d86742b437b22d049, failedResets)
        } else null

        val resetItem = ResultItem(
            getString(CommonR.string.a4229f9cb6eec2af2546d4141a9d68ff0),
            resetErrorMessage
        )

        val eraseErrorMessage = if (!isAllDeleted) {
            getString(
                CommonR.string.a8faa0ec67b815673c9e97fcb2ef6e2c5,
                failedEraseCloudDevices
            )
        } else null

        val eraseItem = ResultItem(
            getString(CommonR.string.a387d4c7ef741185fa41213a089899a0e),
            eraseErrorMessage
        )

        showResultDialog(dialogTitle, listOf(resetItem, eraseItem))
    }

    override fun showMessageResetAndEraseWithLocalStorageAllDevices(
        localStorageStatus: List<Pair<ArloDevice, Boolean>>,
        cloudStorageStatus: List<Pair<ArloDevice, Boolean>>,
        resetStatus: List<Pair<ArloDevice, Boolean>>
    ) {
        // Each of the three lists is checked on its own, so a device can fail in one row and pass
        // in another.
        val isAllEraseCloudStorageSuccess = cloudStorageStatus.all { it.second }
        val isAllEraseLocalStorageSuccess = localStorageStatus.all { it.second }
        val isAllReset = resetStatus.all { it.second }
        val failedResets =
            resetStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }
        val failedEraseCloudDevices =
            cloudStorageStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }
        val failedEraseLocalStorageDevices =
            localStorageStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }

        val dialogTitle = getString(CommonR.string.aac0506f7ba3cfa7c469f727081cd6f53)

        val resetErrorMessage = if (!isAllReset) {
            getString(CommonR.string.a0848e1fd4d66bd7d86742b437b22d049, failedResets)
        } else null

        val resetItem = ResultItem(
            getString(CommonR.string.a4229f9cb6eec2af2546d4141a9d68ff0),
            resetErrorMessage
        )

        val eraseErrorMessage = if (!isAllEraseCloudStorageSuccess) {
            getString(
                CommonR.string.a8faa0ec67b815673c9e97fcb2ef6e2c5,
                failedEraseCloudDevices
            )
        } else null

        val eraseItem = ResultItem(
            getString(CommonR.string.a387d4c7ef741185fa41213a089899a0e),
            eraseErrorMessage
        )

        // Uses the same error resource as a single-device local failure, filled here with the
        // names of all failed devices.
        val eraseLocalStorageResult = if (!isAllEraseLocalStorageSuccess) {
            getString(
                CommonR.string.a3cae528daa96bd272b922832427d8fe9,
                failedEraseLocalStorageDevices
            )
        } else null

        // This local row uses a different label resource from the single-device local row.
        val eraseLocalStorageItem = ResultItem(
            getString(CommonR.string.a9a399db1b7afab74c27154bfc4a2cdcd),
            eraseLocalStorageResult
        )

        showResultDialog(
            dialogTitle,
            listOf(resetItem, eraseItem, eraseLocalStorageItem)
        )
    }

    /**
     * Builds one reset row in the same way as the combined report above.
     */
    override fun showMessageResetAllDevices(resetStatus: List<Pair<ArloDevice, Boolean>>) {
        val isAllReset = resetStatus.all { it.second }
        val failedResets =
            resetStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }

        val dialogTitle = getString(CommonR.string.a193a8b28938798c6bdd9fa0f1603d144)

        val resetErrorMessage = if (!isAllReset) {
            getString(CommonR.string.a0848e1fd4d66bd7d86742b437b22d049, failedResets)
        } else null

        val resetItem = ResultItem(
            getString(CommonR.string.a4229f9cb6eec2af2546d4141a9d68ff0),
            resetErrorMessage
        )

        showResultDialog(dialogTitle, listOf(resetItem))
    }

    /**
     * This overload takes the cloud result as one Boolean for all devices; the overload below adds
     * local storage results for each device.
     */
    override fun showMessageEraseAllDevices(isCloudEraseSuccess: Boolean) {
        val dialogTitle = getString(CommonR.string.a6b803fa6ca4589d51ec6e44866435949)

        val eraseErrorMessage = if (!isCloudEraseSuccess) {
            getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c)
        } else null

        val eraseItem = ResultItem(
            getString(CommonR.string.a387d4c7ef741185fa41213a089899a0e),
            eraseErrorMessage
        )

        showResultDialog(dialogTitle, listOf(eraseItem))
    }

    override fun showMessageEraseAllDevices(
        localStorageStatus: List<Pair<ArloDevice, Boolean>>,
        isCloudEraseSuccess: Boolean
    ) {
        // Local failures are listed by name, while the cloud result is a single flag and so names
        // no device.
        val isAllEraseLocalStorageSuccess = localStorageStatus.all { it.second }
        val failedEraseLocalStorageDevices =
            localStorageStatus.filter { !it.second }.map { it.first }.joinToString {
                it.name
            }

        val dialogTitle = getString(CommonR.string.a6b803fa6ca4589d51ec6e44866435949)

        val eraseErrorMessage = if (!isCloudEraseSuccess) {
            getString(CommonR.string.a3c1ed844c5482db660c0ca987456a71c)
        } else null

        val eraseItem = ResultItem(
            getString(CommonR.string.a387d4c7ef741185fa41213a089899a0e),
            eraseErrorMessage
        )

        val eraseLocalStorageResult = if (!isAllEraseLocalStorageSuccess) {
            getString(
                CommonR.string.a3cae528daa96bd272b922832427d8fe9,
                failedEraseLocalStorageDevices
            )
        } else null

        val eraseLocalStorageItem = ResultItem(
            getString(CommonR.string.a9a399db1b7afab74c27154bfc4a2cdcd),
            eraseLocalStorageResult
        )

        showResultDialog(
            dialogTitle,
            listOf(eraseItem, eraseLocalStorageItem)
        )
    }

    override fun showLocalStorageIsErasingDialog() {
        // Any earlier progress dialog is dismissed first so that a shown dialog is never left
        // untracked; the new one is shown under a fixed tag.
        localErasingDialog?.dismiss()

        LocalStorageErasingProgressDialog().let {
            localErasingDialog = it
            it.show(childFragmentManager, "localErasingDialog")
        }
    }

    /**
     * Updates are dropped when no dialog is tracked, as after hideLocalStorageIsErasingDialog or
     * after the fragment is recreated.
     */
    override fun showLocalStorageProgressValue(currentProgress: Int) {
        localErasingDialog?.let {
            it.setCurrentProgress(currentProgress)
        }
    }

    override fun hideLocalStorageIsErasingDialog() {
        // dismissAllowingStateLoss lets this run without an exception even after state was saved,
        // and clearing the field stops further progress updates.
        localErasingDialog?.dismissAllowingStateLoss()
        localErasingDialog = null
    }
}
