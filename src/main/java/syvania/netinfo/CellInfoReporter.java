/*
 * Builds a brace-delimited text summary of the device's cellular state into a StringBuilder
 * supplied by the caller. The constructor caches the TelephonyManager and the NetworkInfo it is
 * given. appendCellInfo then writes, in this order: a marker when that network is mobile, the
 * phone type, the serving cell location, and a list of every observed cell. The location and
 * cell-list parts are filled only when ACCESS_FINE_LOCATION is granted. That permission is checked
 * against the context held by ClientContextHolder, not against the context passed to the
 * constructor.
 */
package syvania.netinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.ClientContextHolder;

/**
 * Responsible to  retrieve the cell information
 *
 */

public class CellInfoReporter {
    private static final Logger logger = LoggerFactory.getLogger(CellInfoReporter.class);
    private TelephonyManager telephonyManager;
    /**
     * Snapshot of the active network supplied by the caller; it may be null, and then the mobile
     * marker is simply not written.
     */
    private NetworkInfo networkInfo;


    /**
     * Only the system service lookup happens here; no telephony query is made until appendCellInfo
     * runs.
     */
    public CellInfoReporter(Context context, NetworkInfo networkInfo) {

        telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        this.networkInfo = networkInfo;
    }

    /**
     * Appends one object to sb without reading or clearing what sb already holds, so several
     * reports can be concatenated. The brace opened first is closed by the last append, whatever
     * the permission state or query results.
     */
    public void appendCellInfo(StringBuilder sb) {

        sb.append("{");

        // The a: m entry appears only for a mobile network type; for a null networkInfo or any
        // other type, nothing is written here.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            sb.append("a: m, ");

        String phoneType = "N/A";
        // Phone type codes not listed below leave phoneType as N/A, so the pT entry is written in
        // every case.
        switch (telephonyManager.getPhoneType()) {
            case (TelephonyManager.PHONE_TYPE_CDMA):
                phoneType = "CDMA";
                break;
            case (TelephonyManager.PHONE_TYPE_GSM):
                phoneType = "GSM";
                break;
            case (TelephonyManager.PHONE_TYPE_SIP):
                phoneType = "SIP";
                break;
            case (TelephonyManager.PHONE_TYPE_NONE):
                phoneType = "NONE";
                break;
        }
        sb.append("pT: ").append(phoneType).append(",");


        if (ContextCompat.checkSelfPermission(ClientContextHolder.getInstance().getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // This will give us current connected cell. Useful in case of GSM
            CellLocation cellLocation = telephonyManager.getCellLocation();
            // A null location writes no loc block at all. A location of any other subclass writes
            // an empty loc:{} block, because neither branch matches.
            if (cellLocation != null) {
                sb.append("loc:{");
                if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    sb.append("t:cdma,");
                    sb.append("bsi:").append(cdmaCellLocation.getBaseStationId()).append(",");
                    sb.append("ni:").append(cdmaCellLocation.getNetworkId()).append(",");
                    sb.append("si:").append(cdmaCellLocation.getSystemId()).append(",");
                    // Latitude and longitude are appended as the raw integers returned by
                    // CdmaCellLocation, with no conversion.
                    sb.append("lat:").append(cdmaCellLocation.getBaseStationLatitude()).append(",");
                    sb.append("long:").append(cdmaCellLocation.getBaseStationLongitude()).append(",");
                } else if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    sb.append("t:gsm,");
                    sb.append("cid:").append(gsmCellLocation.getCid()).append(",");
                    sb.append("lac:").append(gsmCellLocation.getLac()).append(",");
                }
                sb.append("},");
            }
        } else {
            logger.info("message=\"No ACCESS_FINE_LOCATION permission, cannot get cell location info\"");
        }

        // Get neighboring cells info
        TelephonyManager tm = telephonyManager;

        // The ncs block is opened even without the permission, so the output then holds ncs: {}
        // with nothing inside.
        sb.append("ncs: {");

        if (ContextCompat.checkSelfPermission(ClientContextHolder.getInstance().getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // A null result leaves the block empty. A non-null but empty list writes only the
            // leading comma, giving ncs: {,}.
            List<CellInfo> cellInfos = tm.getAllCellInfo();   //This will give info of all observed cells
            if (cellInfos != null) {

                sb.append(",");

                // Each cell adds an nT entry followed by fields specific to its type, each ending
                // in a semicolon. A cell of a type with no branch below adds nothing.
                for (CellInfo cellInfo : cellInfos) {
                    if (cellInfo instanceof CellInfoGsm) {
                        sb.append("nT:GSM,");
                        sb.append("cid:").append(((CellInfoGsm) cellInfo).getCellIdentity().getCid()).append(";");
                        // A LAC of 0 is left out, so a GSM cell with cid 42 and lac 0 writes only
                        // nT:GSM,cid:42;.
                        if (((CellInfoGsm) cellInfo).getCellIdentity().getLac() != 0)
                            sb.append("lac:").append(((CellInfoGsm) cellInfo).getCellIdentity().getLac()).append(";");
                    } else if (cellInfo instanceof CellInfoCdma) {
                        sb.append("nT:CDMA,");
                        sb.append("dbm:").append(((CellInfoCdma) cellInfo).getCellSignalStrength().getCdmaDbm()).append(";");
                    } else if (cellInfo instanceof CellInfoLte) {
                        sb.append("nT:LTE,");
                        sb.append("ci:").append(((CellInfoLte) cellInfo).getCellIdentity().getCi()).append(";");
                        sb.append("lvl:").append(((CellInfoLte) cellInfo).getCellSignalStrength().getLevel()).append(";");
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        sb.append("nT:WCDMA,");
                        sb.append("cid:").append(((CellInfoWcdma) cellInfo).getCellIdentity().getCid()).append(";");
                        if (((CellInfoWcdma) cellInfo).getCellIdentity().getLac() != 0)
                            sb.append("lac:").append(((CellInfoWcdma) cellInfo).getCellIdentity().getLac()).append(";");

                    } else if (Build.VERSION.SDK_INT >= 29) {
                        // NR and TD-SCDMA cells are tested for only on API 29 or later; on older
                        // releases such cells fall through without output.
                        if (cellInfo instanceof CellInfoNr) {
                            sb.append("nT:NR,");
                            sb.append("dbm:").append(((CellInfoNr) cellInfo).getCellSignalStrength().getDbm()).append(";");
                        } else if (cellInfo instanceof CellInfoTdscdma) {
                            sb.append("nT:TDSCDMA,");
                            sb.append("cid:").append(((CellInfoTdscdma) cellInfo).getCellIdentity().getCid()).append(";");
                            if (((CellInfoTdscdma) cellInfo).getCellIdentity().getLac() != 0)
                                sb.append("lac:").append(((CellInfoTdscdma) cellInfo).getCellIdentity().getLac()).append(";");
                        }

                    }
                }
            }
        } else {
            logger.info("message=\"No ACCESS_FINE_LOCATION permission, cannot get cell info\"");
        }
        // The first brace closes the ncs block and the second closes the object opened at the
        // start.
        sb.append("}");
        sb.append("}");

    }

}
