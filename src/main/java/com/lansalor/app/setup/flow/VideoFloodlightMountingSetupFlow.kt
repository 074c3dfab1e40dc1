/*
 * Drives the mounting part of video floodlight setup as a chain of page models. The initial page
 * is the mount overview, and each call to getNextSetupPageModel first defers to the base flow,
 * then looks at the current page type and builds the page that follows. The normal path runs mount
 * overview, camera position, charging, a six-page mounting carousel, a second position check and
 * the light test, after which null is returned. Screen timeout is switched off when the flow
 * starts and back on only when the current type falls to the else branch. The flow also answers
 * found-camera queries for the device id given at construction, reading discovered cameras and
 * claimed ids from the shared session model.
 */
package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.CameraFoundListItemAdapter
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.fragments.SetupVideoFloodlightTestFragment
import com.lansalor.app.setup.model.AnimationAction
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import java.util.Locale

class VideoFloodlightMountingSetupFlow(resources: Resources?, setupSessionModel: SetupSessionModel?, setupFlowHandler: SetupFlowHandler?, val selectedCameraDeviceId: String) : SetupFlow(resources, setupSessionModel, setupFlowHandler), FoundCamerasProvider {
    var isOnboardingReentry: Boolean = false

    /**
     * Re-read from the session on every access, so it reflects cameras discovered later. It yields
     * an empty list when the session or its camera map is null, which lets the loops below simply
     * do nothing.
     */
    private val discoveredDevices: Collection<CameraInfo>
        get() = setupSessionModel?.discoveredCameras?.values ?: emptyList()

    /**
     * Starting page of the flow. It also disables the screen timeout, which stays off until
     * getNextSetupPageModel reaches its else branch. Unlike the later pages, its button text is
     * upper-cased with the default locale.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        setupFlowHandler.disableScreenTimeout(true)
        return SetupPageModel.Builder(SetupPageType.mountSetup, SetupSimpleFragment::class.java)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a3d555e136f5285087cbcfa133fa8b7df))
                .setContentDescription(resources.getString(R.string.auto_time_to_mount))
                .setCustomContentResourceId(R.layout.setup_floodlight_mounting_list)
                .setButtonText(resources.getString(R.string.activity_continue).uppercase(Locale.getDefault())).create()
    }

    override fun getProductType(): ProductType {
        return ProductType.VideoFloodlight
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // A page chosen by the base flow takes precedence over the type-based chain below.
        var nextSetupPageModel = super.getNextSetupPageModel()
        if (nextSetupPageModel != null) {
            return nextSetupPageModel
        }
        // With no current page the type is null, which lands in the else branch and re-enables the
        // screen timeout.
        val currentPageType: SetupPageType? = currentSetupPageModel?.setupPageType
        when (currentPageType) {
            // The disarm page leads to an informational page typed testFloodlight, so the next
            // call treats it as the test step and ends the chain.
            SetupPageType.disarmFloodlight -> nextSetupPageModel = SetupPageModel.Builder(SetupPageType.testFloodlight, SetupInformationalFragment::class.java)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.aa2acaba6fa01befe04aedb36ae6b430c)).setDescription(resources.getString(com.lansalor.commonresources.R.string.ad24cc16f9d702a46c86b3f202a6a3e2d))
                    .setContentDescription(resources.getString(R.string.auto_emergency_service))
                    .setImageResourceId(R.drawable.img_floodlight_disarm_during_mounting).setButtonText(resources.getString(R.string.activity_continue)).create()
            SetupPageType.mountSetup -> nextSetupPageModel = SetupPageModel.Builder(SetupPageType.cameraPosition, SetupCameraPositionFragment::class.java)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.aa421192bb588e9fc9d7cde6d02e8ae1b)).setDescription(resources.getString(com.lansalor.commonresources.R.string.afcfb7a3d83de3c7a8dda70099bf1f753))
                    .setContentDescription(resources.getString(R.string.auto_before_mount)).setTipText(resources.getString(com.lansalor.commonresources.R.string.a20d3e9711790887e1a0143c192c80d63))
                    .setHelpVisible(true).setButtonText(resources.getString(R.string.activity_continue)).create()
            SetupPageType.cameraPosition -> nextSetupPageModel = SetupPageModel.Builder(SetupPageType.chargeFloodlight, SetupInformationalFragment::class.java)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.aa54a6b3d8b19717a50255d2fb8050f1a)).setDescription(resources.getString(com.lansalor.commonresources.R.string.afee398d72defde8ed822cd2e1eb75ea2))
                    .setContentDescription(resources.getString(R.string.auto_charge_before_mount)).setTipText(resources.getString(com.lansalor.commonresources.R.string.af9947ba97c549b1d4496016bc96eec56))
                    .setImageResourceId(R.drawable.img_floodlight_charge).setAnimationResourceId(R.raw.anim_pulse).setHelpVisible(true)
                    .setAnimationPosition(SetupAnimationPosition(0.5f, 0.5f)).setButtonText(resources.getString(R.string.activity_continue)).create()
            // The test and finished pages have no follow-on, so null is returned and the screen
            // timeout setting is left as it was.
            SetupPageType.testFloodlight -> Unit
            // Charging hands over to the carousel, which the getter builds fresh on each access.
            SetupPageType.chargeFloodlight -> nextSetupPageModel = mountingCarousel
            SetupPageType.finishedFloodlight -> Unit
            SetupPageType.mountingCarousel -> nextSetupPageModel = SetupPageModel.Builder(SetupPageType.cameraPosition2, SetupCameraPositionFragment::class.java)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.a400aea8b8fd7aa22c0f7ef44aac3bd05)).setDescription(resources.getString(com.lansalor.commonresources.R.string.a8b10281bfa414717e9884fc7ba7176fb))
                    .setContentDescription(resources.getString(R.string.auto_check_device_position))
                    .setTipText(resources.getString(com.lansalor.commonresources.R.string.a20d3e9711790887e1a0143c192c80d63)).setButtonText(resources.getString(R.string.activity_continue)).create()
            // Last page built by the chain. It uses the test fragment and offers a secondary
            // action, which getSecondaryActionSetupPageModel answers with a help page.
            SetupPageType.cameraPosition2 -> nextSetupPageModel = SetupPageModel.Builder(SetupPageType.testFloodlight, SetupVideoFloodlightTestFragment::class.java)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.aa7b381822d22932261d7c32640fb38be)).setContentDescription(resources.getString(R.string.auto_test_device))
                    .setCustomContentResourceId(R.layout.setup_floodlight_test).setButtonText(resources.getString(R.string.activity_continue))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.a9b6d2b2d8b0629375731f743185c41a8)).create()
            else -> setupFlowHandler.disableScreenTimeout(false)
        }
        // Null here means that neither the base flow nor the chain produced a follow-on page.
        return nextSetupPageModel
    }

    /**
     * Holds six pages in order; by their content descriptions they cover marking the wall plate,
     * pilot holes, aligning the housing, locking it, pressing firmly and adjusting the angle. Only
     * the first page has a clickable tip icon, which getCarouselTipTextActionSetupPageModel
     * answers, and only the last page carries the continue button. The press page pairs its
     * animation with a vibration action whose values are passed through unchanged.
     */
    private val mountingCarousel: SetupPageModel
        get() = SetupPageModel.CarouselBuilder(SetupPageType.mountingCarousel, SetupCarouselFragment::class.java)
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a8f066e750544b2845e50bbbb21ffd617)).setDescription(resources.getString(com.lansalor.commonresources.R.string.af7bda4c6b5d270c11a18ca7ef6482975))
                .setContentDescription(resources.getString(R.string.auto_mark_wall_plate)).setTipIcon(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon).setTipIconClickable(true)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.aa52aa9b836f3f6d9d63aeff72201e174)).setImageResourceId(R.drawable.img_floodlight_mounting_plate)
                .addPage().newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a2f2b8d8b294d5363d0d86ede44ad0316)).setDescription(resources.getString(com.lansalor.commonresources.R.string.a7e29e1c9371b0b6970c15a0df4a3a402))
                .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate)).setImageResourceId(R.drawable.img_floodlight_mount_pilot_holes)
                .addPage().newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a8881d3720f17c3035ee80c30f64ec6a2)).setDescription(resources.getString(com.lansalor.commonresources.R.string.a72a8cc8ab1665ea00c72942f9c8a0bf3))
                .setContentDescription(resources.getString(R.string.auto_secure_housing_mounting_plate)).setCustomContentResourceId(R.layout.setup_floodlight_align_housing).addPage()
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a487fb57ebd5381754c31e7c8d6d44903)).setDescription(resources.getString(com.lansalor.commonresources.R.string.a02cc23a8a2e8bbbb3f80ba2d4c7fcab4))
                .setContentDescription(resources.getString(R.string.auto_secure_lock_housing_mounting_plate)).setImageResourceId(R.drawable.img_floodlight_lock_mounting).addPage()
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.afc92b6cb235058ebd68ed045d65ac6cb)).setDescription(resources.getString(com.lansalor.commonresources.R.string.aeafd29f07908475ca660d2313a24498b))
                .setContentDescription(resources.getString(R.string.auto_apply_firm_presser)).setAnimationResourceId(R.raw.video_floodlight_housing_click)
                .setAnimationAction(AnimationAction.VibrationAnimationAction(Pair(0.35f, 0.36f), false)).addPage().newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a5e18f217a86775628b469d62bcceb1c2)).setDescription(resources.getString(com.lansalor.commonresources.R.string.a0ecbd602a3234db464d9015542e476b6))
                .setContentDescription(resources.getString(R.string.auto_adjust_device_angle)).setImageResourceId(R.drawable.img_floodlight_adjust_floodlight)
                .setButtonText(resources.getString(R.string.activity_continue)).addPage().setHelpVisible(true).create()

    /**
     * Inside the mounting carousel every tip tap, whatever pageNum is, opens the help page for the
     * wallAnchors article. Any other page type is logged and handed to the base flow.
     */
    override fun getCarouselTipTextActionSetupPageModel(pageNum: Int): SetupPageModel {
        var currentPageType: SetupPageType? = currentSetupPageModel?.setupPageType
        when (currentPageType) {
            SetupPageType.mountingCarousel -> {
                return getHelpSetupPageModel(deviceDescription.getKbArticleUrl("wallAnchors"))
            }
            else -> ArloLog.d(TAG, "unsupported type: $currentPageType")
        }
        return super.getCarouselTipTextActionSetupPageModel(pageNum)
    }

    fun getSelectedDeviceId(): String {
        return selectedCameraDeviceId
    }

    /**
     * Maps a page type to a help article key. Types not listed, including mountSetup and
     * cameraPosition2, get null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return when (setupPageType) {
            SetupPageType.testFloodlight -> "lightWontTurnOn"
            SetupPageType.cameraPosition -> "videoBandwidth"
            SetupPageType.chargeFloodlight -> "batteryCharging"
            SetupPageType.mountingCarousel -> "positionAndAngling"
            else -> null
        }
    }

    /**
     * Only the test page has a secondary action, a general help page with no article argument.
     * Every other type, and a null current page, returns null.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        val currentPageType: SetupPageType? = currentSetupPageModel?.setupPageType
        if (currentPageType === SetupPageType.testFloodlight) {
            return getHelpSetupPageModel()
        }

        return null
    }

    /**
     * Looks the selected id up among account devices as a CameraInfo. The result is whatever
     * DeviceUtils returns and may be null.
     */
    override fun getSelectedCamera(): ArloSmartDevice? {
        return DeviceUtils.getInstance().getDeviceByDeviceId(getSelectedDeviceId(), CameraInfo::class.java)
    }

    /**
     * Copies the discovered cameras into a new list and converts them through an adapter built
     * with the session's claimed ids, producing the list rows.
     */
    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        val claimedDeviceIds = setupSessionModel.addedDeviceIds
        val listItemAdapter = CameraFoundListItemAdapter(claimedDeviceIds)
        return listItemAdapter.convert(ArrayList<CameraInfo>(discoveredDevices))
    }

    /**
     * Overwrites the name of each discovered camera that also exists in the account with the
     * account's name for it. Cameras the lookup cannot find are skipped and keep their names. The
     * CameraInfo objects inside the session map are changed in place.
     */
    override fun setCameraNamesForPreviousCamerasInAccount() {
        for (camera in discoveredDevices) {
            val cameraDevice = DeviceUtils.getInstance().getCamera(camera.deviceId) ?: continue
            camera.deviceName = cameraDevice.deviceName
        }
    }

    /**
     * True when every discovered id is among the claimed ids. A null device id is counted as an
     * empty string, so such a camera counts as claimed only if an empty id was added. With no
     * discovered cameras the result is true. For example, discovered A and B with claimed A, B and
     * C gives true, while claimed A alone gives false.
     */
    override fun hasAllCamerasClaimed(): Boolean {
        val claimedDeviceIds = setupSessionModel.addedDeviceIds
        var discoveredIds = ArrayList<String>(discoveredDevices.size)
        for (camera in discoveredDevices) {
            discoveredIds.add(camera.deviceId.orEmpty())
        }
        return claimedDeviceIds.containsAll(discoveredIds)
    }

}
