/*
 * Hosts both add-widget pages in one container and builds the widget that gets saved. loadPage
 * swaps the visible fragment. On the widget page it also remembers the device id, so saveWidget
 * can fall back to it. The dashboard id, location id and new index are read from intent extras
 * that getIntent writes, each time they are accessed.
 */
package com.lansalor.app.dashboard.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.dashboard.add.device.WidgetAddDeviceSelectionFragment
import com.lansalor.app.dashboard.add.widget.WidgetAddWidgetSelectionFragment
import com.lansalor.app.dashboard.interactor.SaveWidgetInteractor
import com.lansalor.app.databinding.ActivityWidgetAddBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.BaseViewActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.data.WidgetSize
import java.util.UUID

/**
 * Adds one widget to a dashboard: first a device is chosen, then the widget's characteristic and
 * size. The new widget takes the index the dashboard asked for.
 */
class WidgetAddActivity : BaseViewActivity<WidgetAddContract.View, WidgetAddContract.Presenter>(),
    WidgetAddContract.View {

    private lateinit var binding: ActivityWidgetAddBinding

    /**
     * Device chosen on the first page, used when the widget page saves without naming one.
     */
    private var deviceUniqueId: String? = null

    /**
     * Missing extras give index 0 and empty ids rather than null.
     */
    private val newItemIndex: Int get() = intent.getIntExtra(EXTRA_NEW_ITEM_INDEX, 0)
    private val locationId: String get() = intent.getStringExtra(EXTRA_LOCATION_ID) ?: ""
    private val dashboardId: String get() = intent.getStringExtra(EXTRA_DASHBOARD_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWidgetAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun createPresenter(): WidgetAddContract.Presenter = WidgetAddPresenter()

    /**
     * The device page replaces the container without a back-stack entry. Only the widget page is
     * added, so back from it restores the device list.
     */
    override fun loadPage(page: WidgetAddPage) {
        val transaction = supportFragmentManager.beginTransaction()
        when (page) {
            is WidgetAddPage.DeviceSelection -> transaction.replace(
                R.id.widget_add_main_container,
                WidgetAddDeviceSelectionFragment.getInstance(locationId, dashboardId)
            )
            is WidgetAddPage.WidgetSelection -> {
                deviceUniqueId = page.uniqueId
                // Back from the widget page returns to the device list.
                transaction.replace(
                    R.id.widget_add_main_container,
                    WidgetAddWidgetSelectionFragment.getInstance(page.uniqueId, dashboardId)
                ).addToBackStack(null)
            }
        }
        transaction.commit()
    }

    /**
     * Device id precedence: the argument, then the device remembered by loadPage, then an empty
     * string. Each call makes a new random UUID, so two calls save two separate widgets.
     */
    override suspend fun saveWidget(size: WidgetSize, characteristic: WidgetCharacteristic, uniqueId: String?) {
        val widget = WidgetItem(
            UUID.randomUUID().toString(),
            newItemIndex,
            uniqueId ?: deviceUniqueId ?: "",
            size,
            characteristic
        )
        // Suspends while the interactor runs. An exception it throws reaches whoever called
        // saveWidget.
        SaveWidgetInteractor(
            AppSingleton.getInstance().moduleProvider.dashboardModule.repository,
            widget,
            dashboardId,
            locationId
        ).invoke()
    }

    companion object {
        private const val EXTRA_NEW_ITEM_INDEX = "NEW_ITEM_INDEX"
        private const val EXTRA_LOCATION_ID = "LOCATION_ID"
        private const val EXTRA_DASHBOARD_ID = "DASHBOARD_ID"

        /**
         * Writes the three extras under the same keys the getters above read back.
         */
        @JvmStatic
        fun getIntent(context: Context, newItemIndex: Int, locationId: String, dashboardId: String): Intent {
            return Intent(context, WidgetAddActivity::class.java)
                .putExtra(EXTRA_NEW_ITEM_INDEX, newItemIndex)
                .putExtra(EXTRA_LOCATION_ID, locationId)
                .putExtra(EXTRA_DASHBOARD_ID, dashboardId)
        }
    }
}
