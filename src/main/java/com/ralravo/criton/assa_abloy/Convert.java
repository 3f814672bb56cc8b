/*
 * Converts between the Flutter side's plain values and library types: scan mode and RSSI
 * sensitivity strings become enum constants, and mobile keys become lists of string-keyed maps
 * that the method channel can send.
 */
package com.ralravo.criton.assa_abloy;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Convert {

    /**
     * Only the two exact upper-case names are accepted; any other string, such as
     * "optimize_performance", throws, and a null string throws a NullPointerException from the
     * switch.
     */
    public static ScanMode scanModeStringToEnum (String scanModeString) throws Exception {
        ScanMode scanMode;
        switch (scanModeString) {
            case "OPTIMIZE_POWER_CONSUMPTION":
                scanMode = ScanMode.OPTIMIZE_POWER_CONSUMPTION;break;
            case "OPTIMIZE_PERFORMANCE":
                scanMode = ScanMode.OPTIMIZE_PERFORMANCE; break;
            default:
                throw new Exception("Unrecognised scan mode.");
        }

        return scanMode;
    }

    /**
     * Accepts exactly LOW, NORMAL and HIGH, matched case-sensitively; anything else throws, and
     * start reports that as an initialization failure.
     */
    public static RssiSensitivity rssiSensitivityStringToEnum (String rssiSensitivityString) throws Exception {
        RssiSensitivity rssiSensitivity;
        switch(rssiSensitivityString) {
            case "LOW":
                rssiSensitivity = RssiSensitivity.LOW;break;
            case "NORMAL":
                rssiSensitivity = RssiSensitivity.NORMAL;break;
            case "HIGH":
                rssiSensitivity = RssiSensitivity.HIGH;break;
            default:
                throw new Exception("Unrecognised RSSI sensitivity.");
        }

        return rssiSensitivity;
    }

    /**
     * Each key becomes one map of eleven entries; the identifier is unwrapped with value() and
     * both dates become ISO 8601 text, so a null begin or end date throws.
     */
    public static List<HashMap<String, Object>> mobileKeysToHashMap(List<MobileKey> mobileKeys) {
        List<HashMap<String, Object>> mobileKeyHashMaps = new ArrayList<HashMap<String, Object>>();
        for(MobileKey mobileKey : mobileKeys) {
            HashMap<String, Object> mobileKeyHashMap = new HashMap<String, Object>();
            mobileKeyHashMap.put("identifier", mobileKey.getIdentifier().value());
            mobileKeyHashMap.put("activated", mobileKey.isActivated());
            mobileKeyHashMap.put("externalId", mobileKey.getExternalId());
            mobileKeyHashMap.put("label", mobileKey.getLabel());
            mobileKeyHashMap.put("beginDate", calendarToIso8601(mobileKey.getBeginDate()));
            mobileKeyHashMap.put("endDate", calendarToIso8601(mobileKey.getEndDate()));
            mobileKeyHashMap.put("configurationUrl", mobileKey.getConfigurationURL());
            mobileKeyHashMap.put("issuer", mobileKey.getIssuer());
            mobileKeyHashMap.put("type", mobileKey.getType());
            mobileKeyHashMap.put("cardNumber", mobileKey.getCardNumber());
            mobileKeyHashMap.put("readbackUrl", mobileKey.getReadbackURL());
            mobileKeyHashMaps.add(mobileKeyHashMap);
        }

        return mobileKeyHashMaps;
    }

    /**
     * The formatter uses the calendar's own time zone, so wall-clock fields are kept. For example,
     * 09:30 in a zone one hour ahead of UTC ends in "09:30:00+0100", because pattern Z prints the
     * offset without a colon.
     */
    private static String calendarToIso8601(Calendar calendar){
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        formatter.setTimeZone(calendar.getTimeZone());

        return formatter.format(date);
    }
}
