/*
 * Classifies a device module by its modelId string, with each check comparing the id
 * case-insensitively against fixed model ids. The narrow checks match one id each, while the wider
 * family checks only combine narrower ones with ||, so a change to one id reaches every family
 * built on it. The four functions taking a raw String? work on a bare id string, without needing a
 * module, and test it against hand-written lists that are kept separately from the extension
 * checks. The DeviceModelUtils object wraps a subset of the checks as static methods for Java
 * callers and adds no logic of its own.
 */
package com.lansalor.devices.utils.device

import com.lansalor.base.utils.equalsAny
import com.lansalor.devices.module.BaseArloDeviceModule

/**
 * A family check such as this one is true when either variant matches. Evaluation stops at the
 * first true operand, so isRoadRunnerAP is skipped when the BS id matches.
 */
fun BaseArloDeviceModule.isRoadRunner() = isRoadRunnerBS() || isRoadRunnerAP()
/**
 * The literal is the receiver of equals(other, ignoreCase = true), so a null modelId gives false
 * instead of throwing, and "vmc2030b" matches just as "VMC2030B" does. The AP variant ids end in A
 * and the BS variant ids end in B.
 */
fun BaseArloDeviceModule.isRoadRunnerBS() = "VMC2030B".equals(modelId, true)
fun BaseArloDeviceModule.isRoadRunnerAP() = "VMC2030A".equals(modelId, true)
fun BaseArloDeviceModule.isEssentialCuckoo() = isEssentialCuckooAP() || isEssentialCuckooBS()
fun BaseArloDeviceModule.isEssentialCuckooAP() = "VMC2020A".equals(modelId, true)
fun BaseArloDeviceModule.isEssentialCuckooBS() = "VMC2020B".equals(modelId, true)
/**
 * This is a two-level family: true if either the wired or the wire-free group matches, and each
 * group in turn checks its AP and BS ids.
 */
fun BaseArloDeviceModule.isVideoDoorbell() = isVideoDoorbellWired() || isVideoDoorbellWireFree()
fun BaseArloDeviceModule.isVideoDoorbellWired() = isVideoDoorbellWiredAP() || isVideoDoorbellWiredBS()
fun BaseArloDeviceModule.isVideoDoorbellWiredAP() = "AVD1001A".equals(modelId, true)
fun BaseArloDeviceModule.isVideoDoorbellWiredBS() = "AVD1001B".equals(modelId, true)
fun BaseArloDeviceModule.isVideoDoorbellWireFree() = isVideoDoorbellWireFreeAP() || isVideoDoorbellWireFreeBS()
/**
 * The second and third ids here are the same ones that isEssential2ParrotFHDAP and
 * isEssential2Parrot2KAP test. For modelId "AVD3001A", this check, isVideoDoorbellWireFree,
 * isVideoDoorbell and isEssential2Parrot are all true.
 */
fun BaseArloDeviceModule.isVideoDoorbellWireFreeAP() = "AVD2001A".equals(modelId, true) || "AVD4001A".equals(modelId, true) || "AVD3001A".equals(modelId, true)
fun BaseArloDeviceModule.isVideoDoorbellWireFreeBS() = "AVD2001B".equals(modelId, true) || "AVD4001B".equals(modelId, true) || "AVD3001B".equals(modelId, true)
/**
 * The id that the chicony doorbell setup flow discovers.
 */
fun BaseArloDeviceModule.isWirelessLowCostVideoDoorbell() = "SVD1001A".equals(modelId, true)
/**
 * Pro 4 variants end in PA and PB ("VMC4041PA", "VMC4041PB"), while Pro 5 variants use a bare A
 * and B.
 */
fun BaseArloDeviceModule.isPro4() = isPro4Ap() || isPro4Bs()
fun BaseArloDeviceModule.isPro5() = isPro5Ap() || isPro5Bs()
fun BaseArloDeviceModule.isPro4Bs() = "VMC4041PB".equals(modelId, true)
fun BaseArloDeviceModule.isPro4Ap() = "VMC4041PA".equals(modelId, true)
fun BaseArloDeviceModule.isPro5Bs() = "VMC4060B".equals(modelId, true)
fun BaseArloDeviceModule.isPro5Ap() = "VMC4060A".equals(modelId, true)
fun BaseArloDeviceModule.isUltra() = "VMC5040".equals(modelId, true)
/**
 * The lower-case p has no effect on matching because the comparison ignores case. "VMC4040P" and
 * "vmc4040p" both match.
 */
fun BaseArloDeviceModule.isPro3() = "VMC4040p".equals(modelId, true)
fun BaseArloDeviceModule.isGen3() = "VMC3030".equals(modelId, true)
fun BaseArloDeviceModule.isBabyCam() = "ABC1000".equals(modelId, true)
fun BaseArloDeviceModule.isLte() = "VML4030".equals(modelId, true)
fun BaseArloDeviceModule.isSecurityLight() = "AL1101".equals(modelId, true)
fun BaseArloDeviceModule.isSparrow() = isSparrowBS() || isSparrowAP()
fun BaseArloDeviceModule.isSparrowBS() = "VMC2040B".equals(modelId, true)
fun BaseArloDeviceModule.isSparrowAP() = "VMC2040A".equals(modelId, true)
/**
 * Only the AP id is tested, so isGoV2 and isGoV2APMode always return the same result.
 */
fun BaseArloDeviceModule.isGoV2() = isGoV2APMode()
fun BaseArloDeviceModule.isGoV2APMode() = "VML2030A".equals(modelId, true)
fun BaseArloDeviceModule.isVideoFloodlight() = isVideoFloodlightAP() || isVideoFloodlightBS()
fun BaseArloDeviceModule.isVideoFloodlightAP() = "FB1001A".equals(modelId, true)
fun BaseArloDeviceModule.isVideoFloodlightBS() = "FB1001B".equals(modelId, true)
/**
 * Each check is an exact match rather than a prefix test, so "VMC3040S" is true for isArloQPlus
 * but false for isArloQ. Both are true for isArloQFamily.
 */
fun BaseArloDeviceModule.isArloQFamily() = isArloQ() || isArloQPlus()
fun BaseArloDeviceModule.isArloQ() = "VMC3040".equals(modelId, true)
fun BaseArloDeviceModule.isArloQPlus() = "VMC3040S".equals(modelId, true)
/**
 * The V1 chime has a single id with no A or B suffix. V2 splits into AP and BS ids, and isChime is
 * true for any of the three.
 */
fun BaseArloDeviceModule.isChime() = isChimeV1() || isChimeV2()
fun BaseArloDeviceModule.isChimeV1() = "AC1001".equals(modelId, true)
fun BaseArloDeviceModule.isChimeV2() = isChimeV2Ap() || isChimeV2Bs()
fun BaseArloDeviceModule.isChimeV2Ap() = "AC2001A".equals(modelId, true)
fun BaseArloDeviceModule.isChimeV2Bs() = "AC2001B".equals(modelId, true)
fun BaseArloDeviceModule.isSecurityHub() = "SH1001".equals(modelId, true)
fun BaseArloDeviceModule.isSecuritySensor() = "MS1001".equals(modelId, true)
fun BaseArloDeviceModule.isSecuritySiren() = "SLB1001".equals(modelId, true)
fun BaseArloDeviceModule.isSecurityKeypad() = "KB1001".equals(modelId, true)
fun BaseArloDeviceModule.isAudioDoorbell() = "AAD1001".equals(modelId, true)
fun BaseArloDeviceModule.isBridge() = "ABB1000".equals(modelId, true)
fun BaseArloDeviceModule.isPro() = "VMC4030".equals(modelId, true)
fun BaseArloDeviceModule.isPro2() = "VMC4030p".equals(modelId, true)
fun BaseArloDeviceModule.isGoV1() = "VML4030".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2FinchFHDAP() = "VMC2060A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2FinchFHDBS() = "VMC2060B".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2Finch2KAP() = "VMC3060A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2Finch2KBS() = "VMC3060B".equals(modelId, true)
/**
 * Each Essential 2 line is built up in stages: single-id checks for each resolution, then AP and
 * BS groups over them, then the line as a whole, then isEssential2 over all three lines.
 */
fun BaseArloDeviceModule.isEssential2FinchAP() = isEssential2FinchFHDAP() || isEssential2Finch2KAP()
fun BaseArloDeviceModule.isEssential2FinchBS() = isEssential2FinchFHDBS() || isEssential2Finch2KBS()
fun BaseArloDeviceModule.isEssential2Finch() = isEssential2FinchAP() || isEssential2FinchBS()
/**
 * Both Parrot AP ids and both Parrot BS ids are also in the wire-free doorbell checks above.
 * Removing an id here therefore leaves isVideoDoorbell unchanged, and the reverse holds too.
 */
fun BaseArloDeviceModule.isEssential2ParrotFHDAP() = "AVD4001A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2ParrotFHDBS() = "AVD4001B".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2Parrot2KAP() = "AVD3001A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2Parrot2KBS() = "AVD3001B".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2ParrotAP() = isEssential2ParrotFHDAP() || isEssential2Parrot2KAP()
fun BaseArloDeviceModule.isEssential2ParrotBS() = isEssential2ParrotFHDBS() || isEssential2Parrot2KBS()
fun BaseArloDeviceModule.isEssential2Parrot() = isEssential2ParrotAP() || isEssential2ParrotBS()
fun BaseArloDeviceModule.isEssential2RobinFHDAP() = "VMC2050A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2RobinFHDBS() = "VMC2050B".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2RobinXLFHDAP() = "VMC2052A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2RobinXLFHDBS() = "VMC2052B".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2Robin2KAP() = "VMC3050A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2Robin2KBS() = "VMC3050B".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2RobinXL2KAP() = "VMC3052A".equals(modelId, true)
fun BaseArloDeviceModule.isEssential2RobinXL2KBS() = "VMC3052B".equals(modelId, true)
/**
 * True for any of the four Robin AP ids: FHD, XL FHD, 2K and XL 2K.
 */
fun BaseArloDeviceModule.isEssential2RobinAP() =
    isEssential2RobinFHDAP() || isEssential2RobinXLFHDAP() ||
        isEssential2Robin2KAP() || isEssential2RobinXL2KAP()
fun BaseArloDeviceModule.isEssential2RobinBS() =
    isEssential2RobinFHDBS() || isEssential2RobinXLFHDBS() ||
        isEssential2Robin2KBS() || isEssential2RobinXL2KBS()
fun BaseArloDeviceModule.isEssential2Robin() = isEssential2RobinAP() || isEssential2RobinBS()
/**
 * For example, with modelId "vmc3052b", isEssential2RobinXL2KBS matches ignoring case, which makes
 * isEssential2RobinBS true. That makes isEssential2Robin true, so this returns true after the
 * Finch and Parrot checks have both returned false.
 */
fun BaseArloDeviceModule.isEssential2() = isEssential2Finch() || isEssential2Parrot() || isEssential2Robin()
/**
 * orEmpty replaces a null modelId with an empty string, so equalsAny never receives null. Matching
 * is whole-id with ignoreCase = true, so the "-siren" ids tested below are not base stations here.
 */
fun BaseArloDeviceModule.isBaseStation() = modelId.orEmpty().equalsAny(
    "VMB4000",
    "VMB3500",
    "VMB4500",
    "VMB4540",
    "VMB5000",
    "MR1100",
    "RBR50",
    "VMB3010",
    "VMB3010r2",
    "VMB4010",
    ignoreCase = true
)
/**
 * These ids are the base-station ids with a "-siren" suffix. Their plain forms, such as "VMB5000",
 * return false here.
 */
fun BaseArloDeviceModule.isBuiltInBaseStationSiren() = modelId.orEmpty().equalsAny("VMB5000-siren", "VMB4000-siren", "VMB4500-siren", ignoreCase = true)
/**
 * This list mixes ids that isBaseStation accepts with the LTE, Arlo Q Plus and Go V2 ids. It is a
 * separate literal list, so an id added to a family check does not appear here unless it is added
 * by hand.
 */
fun BaseArloDeviceModule.hasLocalMediaStorageModelId() = modelId.orEmpty().equalsAny(
    "VMB4000",
    "VML4030",
    "VMB4500",
    "VMB4540",
    "VMB5000",
    "VMC3040S",
    "VML2030A",
    ignoreCase = true
)

/**
 * This takes a raw id rather than a module, so it can be called with only a model id string. The
 * list contains only the AP-suffixed ids plus suffix-free ids such as "VML4030" and "VMC3040". It
 * repeats ids from the extension checks rather than calling them, so both places must change
 * together.
 */
fun isApModeCameraModelId(modelId: String?) = modelId.orEmpty().equalsAny(
    "VML4030", // LTE
    "ABC1000", // Baby Cam
    "VMC3040", // Arlo Q
    "VMC3040S", // Arlo Q Plus
    "VMC2040A", // Sparrow AP
    "AVD1001A", // Video Doorbell Wired AP
    "FB1001A", // Floodlight Cam
    "VMC2030A", // RR AP
    "AVD2001A", // Video Doorbell Wire-Free AP
    "VMC4041PA", // PRO 4 AP
    "VMC4060A", // PRO 5 AP
    "VMC2020A", // Essential Cuckoo
    "VML2030A", // Go V2
    "VMC2060A", // Essential 2 Finch FHD AP
    "VMC3060A", // Essential 2 Finch 2K AP
    "VMC2050A", // Essential 2 Robin FHD AP
    "VMC2052A", // Essential 2 Robin XL FHD AP
    "VMC3050A", // Essential 2 Robin 2K AP
    "VMC3052A", // Essential 2 Robin XL 2K AP
    "AVD4001A", // Essential 2 Parrot FHD AP
    "AVD3001A", // Essential 2 Parrot 2K AP
    ignoreCase = true
)
/**
 * The chime V2 AP id is the only one listed, matching what isChimeV2Ap tests on a module.
 */
fun isApModeChimeModelId(modelId: String?) = modelId.orEmpty().equalsAny(
    "AC2001A",
    ignoreCase = true
)
/**
 * True when the id is an AP-mode camera id or the AP-mode chime id. The chime list is only
 * consulted if the camera list does not match.
 */
fun isApModeDeviceModelId(modelId: String?) = isApModeCameraModelId(modelId) || isApModeChimeModelId(modelId)

/**
 * Unlike isApModeCameraModelId, this list has both the AP and BS ids of each camera it names. It
 * is kept as its own literal list, so a camera model added to the extension checks is not
 * recognised here until its id is added to this list too.
 */
fun isCameraModelId(modelId: String?) = modelId.orEmpty().equalsAny(
    "VMC2030B", // RR BS
    "VMC2030A", // RR AP
    "VMC2020A", // Essential Cuckoo
    "AVD1001A", // Video Doorbell Wired AP
    "AVD1001B", // Video Doorbell Wired BS
    "AVD2001A", // Video Doorbell Wire-Free AP
    "AVD2001B", // Video Doorbell Wire-Free BS
    "VMC4041PB", // PRO 4 BS
    "VMC4041PA", // PRO 4 AP
    "VMC4060B", // PRO 5 BS
    "VMC4060A", // PRO 5 AP
    "VMC5040", // Arlo Ultra
    "VMC4040p", // PRO 3
    "VMC3030", // Gen 3
    "ABC1000", // Baby Cam
    "VML4030", // LTE
    "VMC2040B", // Sparrow BS
    "VMC2040A", // Sparrow AP
    "VML2030A", // Go V2
    "FB1001A", // Floodlight Cam
    "FB1001B", // Floodlight Cam
    "VMC3040", // Arlo Q
    "VMC3040S", // Arlo Q Plus
    "VMC2060A", // Essential 2 Finch FHD AP
    "VMC3060A", // Essential 2 Finch 2K AP
    "VMC2050A", // Essential 2 Robin FHD AP
    "VMC2052A", // Essential 2 Robin XL FHD AP
    "VMC3050A", // Essential 2 Robin 2K AP
    "VMC3052A", // Essential 2 Robin XL 2K AP
    "VMC2060B", // Essential 2 Finch FHD BS
    "VMC3060B", // Essential 2 Finch 2K BS
    "VMC2050B", // Essential 2 Robin FHD BS
    "VMC2052B", // Essential 2 Robin XL FHD BS
    "VMC3050B", // Essential 2 Robin 2K BS
    "VMC3052B", // Essential 2 Robin XL 2K BS
    "AVD4001A", // Essential 2 Parrot FHD AP
    "AVD4001B", // Essential 2 Parrot FHD BS
    "AVD3001A", // Essential 2 Parrot 2K AP
    "AVD3001B", // Essential 2 Parrot 2K BS
    ignoreCase = true
)

/**
 * The checks as DeviceModelUtils.isX(module), the form that Java and Kotlin callers use.
 */
object DeviceModelUtils {
    // Each wrapper forwards to the extension function of the same name. @JvmStatic lets Java call
    // it as a static method on DeviceModelUtils. Only the checks listed in this object are
    // reachable this way; for example, isRoadRunnerBS and isEssential2Parrot exist only as
    // extensions.
    @JvmStatic fun isRoadRunner(receiver: BaseArloDeviceModule) = receiver.isRoadRunner()
    @JvmStatic fun isRoadRunnerAP(receiver: BaseArloDeviceModule) = receiver.isRoadRunnerAP()
    @JvmStatic fun isEssentialCuckoo(receiver: BaseArloDeviceModule) = receiver.isEssentialCuckoo()
    @JvmStatic fun isVideoDoorbell(receiver: BaseArloDeviceModule) = receiver.isVideoDoorbell()
    @JvmStatic fun isVideoDoorbellWired(receiver: BaseArloDeviceModule) = receiver.isVideoDoorbellWired()
    @JvmStatic fun isVideoDoorbellWiredAP(receiver: BaseArloDeviceModule) = receiver.isVideoDoorbellWiredAP()
    @JvmStatic fun isVideoDoorbellWireFree(receiver: BaseArloDeviceModule) = receiver.isVideoDoorbellWireFree()
    @JvmStatic fun isVideoDoorbellWireFreeAP(receiver: BaseArloDeviceModule) = receiver.isVideoDoorbellWireFreeAP()
    @JvmStatic fun isWirelessLowCostVideoDoorbell(receiver: BaseArloDeviceModule) = receiver.isWirelessLowCostVideoDoorbell()
    @JvmStatic fun isPro4(receiver: BaseArloDeviceModule) = receiver.isPro4()
    @JvmStatic fun isPro5(receiver: BaseArloDeviceModule) = receiver.isPro5()
    @JvmStatic fun isPro4Bs(receiver: BaseArloDeviceModule) = receiver.isPro4Bs()
    @JvmStatic fun isPro4Ap(receiver: BaseArloDeviceModule) = receiver.isPro4Ap()
    @JvmStatic fun isPro5Bs(receiver: BaseArloDeviceModule) = receiver.isPro5Bs()
    @JvmStatic fun isPro5Ap(receiver: BaseArloDeviceModule) = receiver.isPro5Ap()
    @JvmStatic fun isUltra(receiver: BaseArloDeviceModule) = receiver.isUltra()
    @JvmStatic fun isPro3(receiver: BaseArloDeviceModule) = receiver.isPro3()
    @JvmStatic fun isGen3(receiver: BaseArloDeviceModule) = receiver.isGen3()
    @JvmStatic fun isBabyCam(receiver: BaseArloDeviceModule) = receiver.isBabyCam()
    @JvmStatic fun isLte(receiver: BaseArloDeviceModule) = receiver.isLte()
    @JvmStatic fun isSecurityLight(receiver: BaseArloDeviceModule) = receiver.isSecurityLight()
    @JvmStatic fun isSparrow(receiver: BaseArloDeviceModule) = receiver.isSparrow()
    @JvmStatic fun isGoV2(receiver: BaseArloDeviceModule) = receiver.isGoV2()
    @JvmStatic fun isVideoFloodlight(receiver: BaseArloDeviceModule) = receiver.isVideoFloodlight()
    @JvmStatic fun isVideoFloodlightBS(receiver: BaseArloDeviceModule) = receiver.isVideoFloodlightBS()
    @JvmStatic fun isArloQFamily(receiver: BaseArloDeviceModule) = receiver.isArloQFamily()
    @JvmStatic fun isChime(receiver: BaseArloDeviceModule) = receiver.isChime()
    @JvmStatic fun isChimeV2(receiver: BaseArloDeviceModule) = receiver.isChimeV2()
    @JvmStatic fun isChimeV2Ap(receiver: BaseArloDeviceModule) = receiver.isChimeV2Ap()
    @JvmStatic fun isSecurityHub(receiver: BaseArloDeviceModule) = receiver.isSecurityHub()
    @JvmStatic fun isSecuritySensor(receiver: BaseArloDeviceModule) = receiver.isSecuritySensor()
    @JvmStatic fun isSecuritySiren(receiver: BaseArloDeviceModule) = receiver.isSecuritySiren()
    @JvmStatic fun isSecurityKeypad(receiver: BaseArloDeviceModule) = receiver.isSecurityKeypad()
    @JvmStatic fun isAudioDoorbell(receiver: BaseArloDeviceModule) = receiver.isAudioDoorbell()
    @JvmStatic fun isBridge(receiver: BaseArloDeviceModule) = receiver.isBridge()
    @JvmStatic fun isGoV1(receiver: BaseArloDeviceModule) = receiver.isGoV1()
    @JvmStatic fun isEssential2Finch(receiver: BaseArloDeviceModule) = receiver.isEssential2Finch()
    @JvmStatic fun isEssential2Robin(receiver: BaseArloDeviceModule) = receiver.isEssential2Robin()
    @JvmStatic fun isEssential2(receiver: BaseArloDeviceModule) = receiver.isEssential2()
    @JvmStatic fun isBaseStation(receiver: BaseArloDeviceModule) = receiver.isBaseStation()
    @JvmStatic fun hasLocalMediaStorageModelId(receiver: BaseArloDeviceModule) = receiver.hasLocalMediaStorageModelId()
    // The call is fully qualified because, inside this object, an unqualified
    // isApModeCameraModelId(modelId) would resolve to this member itself and recurse endlessly
    // instead of reaching the top-level list check.
    @JvmStatic fun isApModeCameraModelId(modelId: String?) = com.lansalor.devices.utils.device.isApModeCameraModelId(modelId)
    @JvmStatic fun isApModeChimeModelId(modelId: String?) = com.lansalor.devices.utils.device.isApModeChimeModelId(modelId)
    @JvmStatic fun isApModeDeviceModelId(modelId: String?) = com.lansalor.devices.utils.device.isApModeDeviceModelId(modelId)
    @JvmStatic fun isCameraModelId(modelId: String?) = com.lansalor.devices.utils.device.isCameraModelId(modelId)
}
