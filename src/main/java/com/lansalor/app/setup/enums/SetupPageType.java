package com.lansalor.app.setup.enums;

/**
 * Represents the screen/view for a setup flow. This enum captures all screens for all possible Setup flows.
 */
public enum SetupPageType {
    // Blank stub page
    addGatewayStub,
    // No product type selected for setup
    defaultType,
    // Select product to setup
    productSelection,
    // Discover Bluetooth devices
    discovery,
    // Bluetooth device discovery failed
    discoveryFailed,
    // Bluetooth Device discovered
    discoverySuccess,
    // Show the device serial or QR code for users to enter/scan for discovery assistance
    showQRCode,
    // Device setup
    pressSync,
    // Connect WiFi screen: network list
    wifiList,
    // Connect WiFi screen: password
    wifiPassword,
    // Connect WiFi screen when connecting to WiFi (loader)
    connectWiFi,
    // Connect WiFi screen to enter SSID and password manually
    connectManually,
    // What is a QR code help screen
    qrHowTo,
    // Connect ethernet or Wi-Fi page
    connectionType,
    // Connect PoE or battery page
    powerDevice,
    // Connect Ethernet page
    connectEthernet,
    // Connect PoE page
    connectPoE,
    // Turn on the LED light in the camera
    ledLight,
    // Keep power cables away from camera
    keepCordsAway,
    // Set devices location name.
    locationName,
    // Setup a BLE device
    bs_discovery,
    // Setup of BLE device has failed.
    bs_discoveryFailed,
    // Setup of BLE device was successful
    bs_discoverySuccess,
    // User needs to create a device name
    nameDevice,
    /**
     * Shown when naming the device fails.
     */
    nameDeviceFailed,
    // Device setup is  complete
    finish,
    // Scan QR code for product setup
    scanQr,
    // Arlo Go setup specific pages below
    go_wirelessPlan,
    go_editAPN,
    go_verifyModel,
    go_ATnT,
    go_simActivated,
    go_qrValidating,
    go_qrInvalid,
    go_simError,
    // Devices discovered on router. Allow users to select devices found
    devicesFound,
    // New gateway detected on router
    gatewayAdded,
    // Multiple base stations detected on router
    multipleBaseStations,
    // Prompt user to add chargeable battery
    addBattery,
    // Camera selection
    cameraSelection,
    // Light selection (lights or Lights Bridge)
    lightSelection,
    basestationHubSelection,
    // Light bridge selection (basic, bridge)
    lightBridgeSelection,
    // Gen5 cameras selection
    gen5CameraSelection,
    // Pro camera selection
    proCameraSelection,
    // Essential camera selection
    essentialCameraSelection,
    // Video floodlight selection
    videoFloodlightSelection,
    // Video floodlight mounting instructions selection
    videoFloodlightMounting,
    // Chicony setup info: chimeRequired vs chimeOptional
    chiconyDoorbell,
    // Chime(ringer) placement info
    chimeSelection,
    // Check whether chime LED is on
    chimeCheckLight,
    // Combined doorbell and chime group
    doorbellChimeSelection,
    /**
     * Checks whether the device firmware needs an update.
     */
    firmwareCheck,
    // Failure during firmware check stage of baseStation setup
    firmwareCheckFailure,
    // Firmware available but not started downloading yet
    firmwareAvailable,
    // Firmware upgrading of device
    firmwareUpgrading,
    // Firmware update of device successful
    firmwareUpgradeSuccess,
    /**
     * Shown when the firmware update fails.
     */
    firmwareUpgradeFailure,
    // Device firmware is already up to date
    firmwareUpToDate,
    // Pre gen5 camera setup
    cameraPressSync,
    // Gen5 camera setup
    gen5CameraPressSync,
    // gen5CameraDiscovery via BLE
    gen5CameraDiscovery,
    // Camera discovery
    cameraDiscovery,
    // Multiple cameras discovered via BLE or Wi-Fi
    multipleCameras,
    // Give a camera a location Name
    nameCamera,
    // Choose existing space to add a camera to
    selectSpace,
    // Create a space assign name to it
    createSpace,
    /**
     * Adds a space during camera setup.
     */
    addSpace,
    // Position camera 1 before continuing
    cameraPosition,
    // Position camera 2 before continuing
    cameraPosition2,
    /**
     * Shown when camera discovery fails.
     */
    cameraDiscoveryFailed,
    /**
     * Shown when the account has no gateway to add the device to.
     */
    noExistingGateways,
    // new gateway found
    gatewayDetected,
    // Multiple new gateways found
    gatewaySelection,
    // Enable Ble screen/next screen
    ble_enable,
    // setting up gateway
    settingUp,
    // bridge detected
    bridgeDetected,
    // Select a bridge
    selectBridge,
    // Service page that will have multiple reset support articles etc
    needHelp,
    // Create a friendly name for the ble device.
    bridgeName,
    // BLE connection failed while setting up a BLE device E.g. Failed to send wifi passwords
    connectionFailed,
    // Factory reset is complete
    factoryReset,
    // Initial BLE device help menu
    help,
    // Doorbell discovery, Pairing, LED Testing in one screen for now
    doorbellDiscovery,
    // Screen directs you to the Chime to hear the Doorbell
    testDoorbell,
    /**
     * Offers to keep using an existing chime.
     */
    chimeUseExisting,
    // Doorbell mounting via Backplate with secure to wall with screws
    backplateSecure,
    // Doorbell mounting with screws secured via to Wall
    doorbellSecure,
    /**
     * Chime step about its two sounds.
     */
    chimeTwoSounds,
    // Turn off breaker before starting doorbell setup
    turnOffBreaker,
    // Doorbell swap steps
    removeOldDoorbell,
    /**
     * Video version of the old doorbell removal step.
     */
    removeOldDoorbellVideo,
    /**
     * Doorbell step to connect the wires.
     */
    doorbellConnectWires,
    // Open Wi-Fi and power switch assembly
    doorbellSwitch,
    // Mount the assembled doorbell back onto the wall o the Mounting plate
    doorbellMount,
    /**
     * Video version of the doorbell switch step.
     */
    doorbellSwitchVideo,
    // Turn on the breaker for a wired doorbell
    turnOnBreaker,
    /**
     * Checks that the chime rings.
     */
    testChime,
    /**
     * Shown after the network connection succeeds.
     */
    connectNetworkSuccess,
    // Get a list of devices to check whether user really wants to delete device
    devicesCheck,
    /**
     * Loading screen for the smart service flow.
     */
    arloSmartLoading,
    arloSmartWelcome,
    // Arlo smart upsell when clicking on a device.
    arloSmartUpgrade,
    /**
     * Turns on emergency calling.
     */
    e911Enable,
    /**
     * Sets the address used for emergency calling.
     */
    e911Location,
    productIntroduction,
    payment,
    loading,
    separateHousing,
    findPowerKit,
    videoDoorbellIntro,
    locateChimeBox,
    removeChimeBox,
    checkChimeWired,
    insideChimeBox,
    vDoorbellBatteryChime,
    checkChimeNumWires,
    checkChimeLabels,
    findProfessional,
    wirePowerKitChime,
    whichDoorbellReplacing,
    // Video doorbell setup summary screen
    summary,
    // Attach Video doorbell power kit to mounting plate
    attachPowerKit,
    // Mounting plate  should remain separated from Power Kit
    keepDoorbellSeparateFromMount,
    // Include the mounting plate spacer only if needed for your installation
    optionalMountingPlate,
    // Mounting plate direction
    mountingPlateDirection,
    // Pass Mounting plate through the Power Kit and attach with 2 screws
    attachMountingPlate,
    /**
     * Tests the siren.
     */
    sirenTest,
    // If you don't see the Mounting Plate, it's missing one of the required connectors
    removeMountingPlate,
    // Wired Doorbell swap steps
    mountDoorbell,
    // Secure Mounting Plate to wall with screws.
    secureMountingPlate,
    // Press sync on Video doorbell wireFree and doorbell
    pressSyncWifi,
    // Falcon doorbell flow
    falconStub,
    /**
     * Trial offer for an existing subscriber in the doorbell flow.
     */
    falconTrialExisting,
    /**
     * Trial offer for a new subscriber in the doorbell flow.
     */
    falconTrialNew,
    /**
     * Popup promoting a service.
     */
    servicePromotionPopup,
    /**
     * Floodlight steps, in the order mount, disarm, test, separate, finish and charge.
     */
    mountFloodlight,
    disarmFloodlight,
    testFloodlight,
    separateFloodlight,
    finishedFloodlight,
    chargeFloodlight,
    /**
     * Screen for the state where the LED blinks blue.
     */
    blinkingBlue,
    /**
     * Screen for the state where the LED blinks blue rapidly.
     */
    rapidBlinkingBlue,
    /**
     * Entry of a service code, then its confirmation.
     */
    enterSmartServiceCode,
    smartServiceCodeActivated,
    /**
     * Multi-camera flow for an existing user and for a new user.
     */
    multiCameraExisting,
    multiCameraNew,
    //Vdb1ci
    confirmTransformerInstalled,
    /**
     * Mounting setup steps.
     */
    mountSetup,
    mountingCarousel,
    /**
     * Choice between a battery-powered and a wired video doorbell.
     */
    vDoorbellBatteryOrPoweredChoice,
    findDoorbellPlacement,
    //d4x
    keepMountingPlateSeparate,
    /**
     * Selects a camera that is not in the other categories.
     */
    otherCameraSelection,
    meetYourDevice,
    /**
     * Wi-Fi credential steps for soft-AP setup, with the screen shown when that connection fails.
     */
    connectingToWifi,
    startDiscovery,
    enterNetworkName,
    enterNetworkCredential,
    softApConnectionFailure,
    // Kingfisher (chime with customizable sounds)
    chimeMelody,
    /**
     * Asks the user to insert the battery and cards.
     */
    insertBatteryAndCards,
    // Security devices
    securitySelection,
    /**
     * Picks the type of security device, and handles several sensors found at once.
     */
    securityDeviceSelection,
    multipleSensors,
    /**
     * Sensor install, calibration and test steps.
     */
    removeBatteryCover,
    removeBatteryCoverAndSync,
    primaryTypeSelection,
    secondaryTypeSelection,
    coverSecure,
    sensorLocateAdhesive,
    sensorMountLocation,
    sensorMagnetAlignment,
    sensorMagnetCloseCalibration,
    sensorNoMagnetCloseCalibration,
    sensorNoMagnetOpenCalibration,
    sensorPlacement,
    sensorNoMagnetPlacement,
    sensorNoMagnetInstallation,
    sensorTestFw,
    sensorMountSecure,
    sensorPetSense,
    sensorProfileSync,
    /**
     * Security hub progress and loading pages.
     */
    initialProgress,
    hubLoadingPageModel,
    /**
     * Checks whether a security PIN exists, then creates, confirms and names it.
     */
    checkSecurityPinExists,
    createSecurityPin,
    reEnterSecurityPin,
    nameSecurityPin,
    // Mode education screens
    modeEducationStep1,
    modeEducationStep2,
    modeEducationStep3,
    modeEducationStep4,
    /**
     * Removes a device, and shows the failure when removal fails.
     */
    removeDevice,
    removeDeviceFailed,
    /**
     * Sensor education, then the end of linked setup.
     */
    sensorEducation,
    finishLinkedSetup,
    /**
     * SIM help, APN editing and placement tips.
     */
    simHelp,
    editApn,
    placementTips,
    // NFC
    selectNfcDeviceType,
    /**
     * Creates an Arlo Pass, names it, shows its guide, and handles a creation failure.
     */
    createArloPass,
    nameArloPass,
    nfcPassUserGuide,
    nfcPassCreationFailed,
    nfcChooseArloPass,
    // Optimize pro 5
    optimizePro5,
    /**
     * Pairs the security hub, shows progress, and handles a pairing failure.
     */
    pairSecurityHub,
    pairingSecurityHub,
    pairingSecurityHubFailed,
    /**
     * Checks readiness before discovery, then finds the location.
     */
    discoveryReadiness,
    findLocation,
    // Pro CMS trial screen
    professionalMonitoringTrial,
    // upgrade an account so trial mode or service is possible
    upgradeToContinue
}
