/*
 * About screen built as a settings list. setItems creates five rows and keeps four of them in
 * fields, and the click listener matches a clicked row against those fields to call the presenter.
 * The presenter calls back through router.toWebFrameScreen, which opens a URL in WebActivity, or
 * through sendLogs, which shares the logcat file. It is built with the interactor that uploads all
 * transactional logs.
 */
package com.lansalor.app.settings.about

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.logger.LogCatUtils
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.transactionallog.di.TransactionalLoggingComponentHolder
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar
import com.lansalor.web.viewer.WebActivity

/**
 * About screen: the app version, the terms of service, the licences and sending the logs.
 */
class SettingsAboutFragment : SettingsListViewFragment(R.layout.settings_about_migrated), SettingsAboutContract.View {

    companion object {
        /**
         * JvmField exposes LOG_TAG to Java callers as a plain static field instead of a getter.
         */
        @JvmField
        val LOG_TAG: String = SettingsAboutFragment::class.java.name
    }

    private var termsOfServiceItem: EntryItem? = null
    private var ffmpegLicenseItem: EntryItem? = null
    private var openSourceLicenseItem: EntryItem? = null
    private var sendLogsItem: EntryItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnItemClickListener(createOnItemClickListener())
    }

    /**
     * A row field stays null until setItems has built it, so it can't match a clicked item.
     */
    private fun createOnItemClickListener(): SettingsListView.OnItemClickListener = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            // The clicked row is compared with == against each stored field. The version row has
            // no field and falls to else, so tapping it does nothing.
            when (item) {
                termsOfServiceItem -> presenter.onTermsOfServiceAction()
                // Both licence URLs come from string resources and are handed to the presenter as
                // they are.
                ffmpegLicenseItem -> presenter.onFFMpegLicenseAction(getString(R.string.settings_about_ffmpeg_license_url))
                openSourceLicenseItem -> presenter.onArloOpenSourceLicenseAction(getString(R.string.settings_about_open_source_licenses_url))
                sendLogsItem -> presenter.onLogsSendRequested()
                else -> Unit
            }
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(R.string.system_settings_label_about))
    }

    override val router: SettingsAboutContract.Router
        get() = object : SettingsAboutContract.Router {
            override fun toWebFrameScreen(url: String) {
                WebActivity.start(requireContext(), url)
            }
        }

    /**
     * Rows are added in display order: version, terms of service, FFmpeg licence, open source
     * licences, then send logs. Only the version row gets text, and only the middle three set an
     * arrow.
     */
    override fun setItems() {
        val items = mutableListOf<Item>()
        EntryItem(getString(R.string.about_label_version)).also {
            it.text = AppSingleton.getInstance().applicationVersionName
            items.add(it)
        }
        termsOfServiceItem = EntryItem(getString(R.string.title_accept_tos)).also {
            it.isArrowVisible = true
            items.add(it)
        }
        ffmpegLicenseItem = EntryItem(getString(R.string.settings_about_label_ffmpeg_license)).also {
            it.isArrowVisible = true
            items.add(it)
        }
        openSourceLicenseItem = EntryItem(getString(R.string.settings_about_label_open_source_licenses)).also {
            it.isArrowVisible = true
            items.add(it)
        }
        sendLogsItem = EntryItem(getString(R.string.settings_about_label_send_logs)).also {
            items.add(it)
        }
        // Hands the built list to the list view's setItems overload that takes the rows.
        setItems(items)
    }

    override fun sendLogs() {
        // Shares the logcat file through the hosting activity; requireActivity throws if the
        // fragment is detached.
        LogCatUtils().shareLogCatFile(requireActivity())
    }

    override fun createPresenter(bundle: Bundle?): SettingsAboutContract.Presenter =
        SettingsAboutPresenter(TransactionalLoggingComponentHolder.get().provideUploadAllTransactionalLogsInteractor())

    /**
     * Valid only because createPresenter always builds this presenter type.
     */
    override fun getPresenter(): SettingsAboutContract.Presenter {
        return super.getPresenter() as SettingsAboutContract.Presenter
    }
}
