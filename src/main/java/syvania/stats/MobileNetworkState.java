/*
 * Appends a compact description of the phone's cellular state to a caller's StringBuilder. It
 * covers whether mobile is the active network, the phone and network type, the operator name, the
 * serving cell location and the neighboring cells. Cell location and neighbors are appended only
 * when ACCESS_FINE_LOCATION is granted; otherwise a log line is written instead. Keys are short
 * abbreviations, and the output is brace-delimited but not strict JSON, with unquoted values and
 * trailing commas.
 */
package syvania.stats;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.CalleRenApplicationContext;

public class MobileNetworkState implements NetworkState {

	private static final Logger logger = LoggerFactory.getLogger(MobileNetworkState.class);
	
	/**
	 * Looked up once in the constructor and reused for every query.
	 */
	private TelephonyManager telephonyManager;
	/**
	 * Checked for null before use; when it is null or not a mobile type, the a: m marker is left
	 * out.
	 */
	private NetworkInfo activeNetworkInfo; 


	public MobileNetworkState(Context context, NetworkInfo activeNetworkInfo) {
		this.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		this.activeNetworkInfo = activeNetworkInfo;
	}


	/*
	a = active mobile network
	pT = phone type
	nT = network Type
	nO =  network Operator
	 */
	@Override
	public void toString(StringBuilder outputBuilder) {

		// Example: an active mobile GSM phone on LTE, with operator X and no location permission,
		// gives {a: m, pT: GSM,nT: LTE,nO: "X",}.
		outputBuilder.append("{");
		
		if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			outputBuilder.append("a: m"); 
			outputBuilder.append(", "); 
		}
		
		String phoneType = getPhoneType();
		outputBuilder.append("pT: " + phoneType);
		outputBuilder.append(",");
		
		// The TelephonyManager code is mapped by the local table, so 13 becomes LTE and an
		// unlisted code becomes N/A.
		int networkType = telephonyManager.getNetworkType();
		String netType = getNetworkType(networkType);
		outputBuilder.append("nT: " + netType);
		outputBuilder.append(",");
		
		// The operator is skipped only when the serving label is exactly CDMA, which is code 4;
		// EVDO and 1xRTT labels still include it.
		if (!"CDMA".equalsIgnoreCase(netType)) {
			outputBuilder.append("nO: ");
			outputBuilder.append("\"" + telephonyManager.getNetworkOperatorName() + "\"");
			outputBuilder.append(",");
		}
		
		printCellLocation(outputBuilder);   // CELL_LOCATION
		
		printNeighboringCellInfo(telephonyManager, outputBuilder);
		
		outputBuilder.append("}");
	}

	private void printCellLocation(StringBuilder outputBuilder) {

		// Permission is checked against the application context from the app singleton, not the
		// context passed to the constructor.
		if (ContextCompat.checkSelfPermission(CalleRenApplicationContext.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			CellLocation cellLocation = telephonyManager.getCellLocation();

			// A null location adds nothing; a location that is neither CDMA nor GSM still writes
			// an empty loc:{},.
			if (cellLocation != null) {
				outputBuilder.append("loc:{");

				if (cellLocation instanceof CdmaCellLocation) {       // CDMA

					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;

					outputBuilder.append("t:cdma,");
					outputBuilder.append("bsi:");
					outputBuilder.append(cdmaCellLocation.getBaseStationId());
					outputBuilder.append(",");
					outputBuilder.append("ni:");
					outputBuilder.append(cdmaCellLocation.getNetworkId());
					outputBuilder.append(",");
					outputBuilder.append("si:");
					outputBuilder.append(cdmaCellLocation.getSystemId());
					outputBuilder.append(",");
					outputBuilder.append("lat:");
					// Latitude and longitude are appended as the raw integers CdmaCellLocation
					// returns, without conversion to degrees.
					outputBuilder.append(cdmaCellLocation.getBaseStationLatitude());
					outputBuilder.append(",");
					outputBuilder.append("long:");
					outputBuilder.append(cdmaCellLocation.getBaseStationLongitude());
					outputBuilder.append(",");

				} else if (cellLocation instanceof GsmCellLocation) { // GSM

					GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;

					outputBuilder.append("t:gsm,");
					outputBuilder.append("cid:");
					outputBuilder.append(gsmCellLocation.getCid());
					outputBuilder.append(",");
					outputBuilder.append("lac:");
					outputBuilder.append(gsmCellLocation.getLac());
					outputBuilder.append(",");

				}


				outputBuilder.append("},");
			}
		}
		else {
			logger.info("message=\"No ACCESS_FINE_LOCATION permission, cannot get cell location info\"");

		}
	}

	/*
	 *  Per neighboring cell: network type, cid and lac (GSM),
	 *  psc (UMTS) and rssi
	 */
	private void printNeighboringCellInfo(TelephonyManager telephonyManager, StringBuilder outputBuilder) {

		if (ContextCompat.checkSelfPermission(CalleRenApplicationContext.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// The block is opened before the list is fetched, so a null list still writes ncs: {}.
			outputBuilder.append("ncs: {");

			List<NeighboringCellInfo> neighboringCellInfoList = telephonyManager.getNeighboringCellInfo();

			if (neighboringCellInfoList != null) {
				// Each neighbor ends with a semicolon. A GPRS neighbor writes
				// nT:GPRS,cid:…,lac:…,rssi:…; an HSDPA neighbor writes psc in place of cid and
				// lac.
				for (NeighboringCellInfo neighboringCellInfo : neighboringCellInfoList) {
					int networkType = neighboringCellInfo.getNetworkType();

					outputBuilder.append("nT:");
					outputBuilder.append(getNetworkType(networkType));
					outputBuilder.append(",");

					// The GSM and UMTS checks are independent; a type matching neither, such as
					// LTE, gets only nT and rssi.
					if (isGsmNetwork(networkType)) {
						outputBuilder.append("cid:");
						outputBuilder.append(neighboringCellInfo.getCid());
						outputBuilder.append(",");
						outputBuilder.append("lac:");
						outputBuilder.append(neighboringCellInfo.getLac());
						outputBuilder.append(",");
					}

					if (isUMTSNetwork(networkType)) {
						outputBuilder.append("psc:");
						outputBuilder.append(neighboringCellInfo.getPsc());
						outputBuilder.append(",");
					}

					outputBuilder.append("rssi:");
					outputBuilder.append(neighboringCellInfo.getRssi());
					outputBuilder.append(";");

				}
			}
			outputBuilder.append("}");
		}else {
			logger.info("message=\"No ACCESS_FINE_LOCATION permission, cannot get cell info\"");
		}

	}

	/**
	 * Unrecognized phone-type codes map to N/A rather than failing.
	 */
	@SuppressWarnings("deprecation")
	private String getPhoneType() {
		int phoneType = telephonyManager.getPhoneType();

		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_NONE:
			return "NONE";
		case TelephonyManager.PHONE_TYPE_SIP:
			return "SIP";
		default:
			return "N/A";
		}
	}


	/**
	 * Codes 1 to 15 get labels; 0, 16 and any other value give N/A, since case 16 falls through
	 * into default.
	 */
	private String getNetworkType(int networkType) {
		String netType = "N/A";
		switch (networkType) {
		case 1:
			netType = "GPRS";
			break;
		case 2:
			netType = "EDGE";
			break;
		case 3:
			netType = "UMTS";
			break;
		case 4:
			netType = "CDMA";
			break;
		case 5:
			netType = "EVDO rev. 0";
			break;
		case 6:
			netType = "EVDO rev. A";
			break;
		case 7:
			netType = "1xRTT";
			break;
		case 8:
			netType = "HSDPA";
			break;
		case 9:
			netType = "HSUPA";
			break;
		case 10:
			netType = "HSPA";
			break;
		case 11:
			netType = "iDen";
			break;
		case 12:
			netType = "EVDO rev. B";
			break;
		case 13:
			netType = "LTE";
			break;
		case 14:
			netType = "eHRPD";
			break;
		case 15:
			netType = "HSPA+";
			break;
		case 16:

		default:
			netType = "N/A";
		}

		return netType;

	}


	/**
	 * Decides whether a neighbor's psc is written; HSPA+ counts through NETWORK_TYPE_HSPAP.
	 */
	private boolean isUMTSNetwork(int networkType) {

		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		}

		return false;
	}


	/**
	 * Only GPRS and EDGE count here, so cid and lac are written for those two types alone.
	 */
	private boolean isGsmNetwork(int networkType) {

		switch (networkType) {

		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return true;
		}

		return false;

	}


}
