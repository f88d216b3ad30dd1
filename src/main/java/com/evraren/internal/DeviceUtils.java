/*
 * Gathers device, SIM and phone facts on Android and caches them in static fields for later
 * getters. initialize must run first: it reads the locale, phone number, model, OS release and a
 * device ID once, and each getter just returns the cached value, which is null before then. The
 * helpers query TelephonyManager, Settings.Secure, a system property by reflection and files under
 * /proc and /sys, and most catch failures so callers get defaults instead of exceptions. Country
 * lookup maps the SIM operator's code to a two-letter country code and falls back to the locale.
 * Identifiers are turned into lowercase hex MD5 strings.
 */
package com.evraren.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evraren.internal.util.BridetroLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /**
     * Fixed OS name returned by getOs and used as the prefix of mOsVersion.
     */
    public static final String androidOSName = "android";

    /**
     * Cache fields filled by initialize (phone_number also lazily by setHash_phone_number); they
     * stay null until initialize runs, and nothing here refreshes them afterwards.
     */
    private static String os_version = null;
    private static String hash_phone_number = null;
    private static String phone_number = null;
    private static String device_model = null;
    private static String mDeviceId = null;
    private static String mOsVersion = null;
    private static Locale mLocale = null;

    /**
     * Fills every cache in one pass. The locale is read first because setLanguage and setCountry
     * dereference mLocale, and os_version must be set before mOsVersion is built from it.
     */
    public static void initialize(Context context) {
        mLocale = context.getResources().getConfiguration().locale;

        // must set phone_number value firstly
        phone_number = getPhoneNumber(context);

        // phone_number is already non-null here because getPhoneNumber never returns null, so this
        // hashes it without a second telephony query.
        hash_phone_number = setHash_phone_number(context);
        device_model = setDevice_model(context);

        os_version = setOs_version();
        mDeviceId = setCurrentDeviceId(context);

        // For example, a release string of "9" gives "android_9".
        mOsVersion = androidOSName + "_" + os_version;
    }

    public static String getOsVersion() {
        return mOsVersion;
    }

    public static String getOs() {
        return androidOSName;
    }

    public static String getAndroidVersion() {
        return os_version;
    }

    public static String getHash_phone_number() {
        return hash_phone_number;
    }

    public static String getphone_number() {
        return phone_number;
    }

    public static String getDevice_model() {
        return device_model;
    }

    public static String getDeviceId() {
        return mDeviceId;
    }

    public static Locale getLocale() {
        return mLocale;
    }

    /**
     * Returns true only when the SIM reports SIM_STATE_READY; the listed locked, absent and
     * unknown states, and any state the switch does not list, give false.
     */
    public static boolean isAvailableUsim(Context context) {
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            BridetroLog.d(TAG, "isAvailableUsim e : " + e.getMessage());
            return false;
        }

        switch (tm.getSimState()) {
        case TelephonyManager.SIM_STATE_ABSENT:         // 0
        case TelephonyManager.SIM_STATE_UNKNOWN:        // 1
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED: // 4
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:   // 2
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:   // 3
            return false;
        case TelephonyManager.SIM_STATE_READY:          // 5
            return true;
        }

        return false; 
    }

    /**
     * Fills a new DisplayMetrics from the window manager's default display; the result reflects
     * the display at call time and is not cached.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics display = new DisplayMetrics () ;
        WindowManager wmgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wmgr.getDefaultDisplay().getMetrics(display);
        return display;
    }

    /**
     * Builds a JSON object with keys family, min and max; each value is a string and defaults to
     * "unknown" or "0" when its source cannot be read.
     */
    public static JSONObject getProcessorInfo() {
        String cpu_family = "unknown";
        try {
            // Takes the text after the first colon on the first line starting with "Processor"
            // plus a tab, e.g. "Processor\t: ARMv7 rev 1" gives "ARMv7 rev 1"; if no line matches,
            // the default stays.
            for (String line : cat("/proc/cpuinfo")) {
                if (line.startsWith("Processor\t")) {
                    cpu_family = line.split(":")[1].trim();
                    break;
                }
            }
        } catch (Exception e) {}

        String min_freq = "0";
        String max_freq = "0";
        try {
            // Only cpu0's first line is read, as the kernel writes it. A missing file makes cat
            // return an empty list, so get(0) throws and the catch keeps the "0" default; if min
            // is read but max fails, min keeps its read value.
            min_freq = cat("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").get(0);
            max_freq = cat("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").get(0);
        } catch (Exception e) {}

        JSONObject obj = new JSONObject();
        try {
            obj.put("family", cpu_family);
            obj.put("min", min_freq);
            obj.put("max", max_freq);
        } catch (JSONException e) {}
        return obj;
    }

    /**
     * Reads a text file line by line into a list through an 8192-character buffer. Any exception
     * ends reading and returns the lines gathered so far, so a missing or unreadable file yields
     * an empty list rather than an error.
     */
    private static List<String> cat(String filename) {
        List<String> rv = new ArrayList<String>();
        try {
            FileInputStream f = new FileInputStream(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(f), 8192);
            String line = br.readLine();
            while (line != null) {
                rv.add(line);
                line = br.readLine();
            }
            br.close();
            return rv;
        } catch (Exception e) {
            return rv;
        }
    }

    /**
     * Needs initialize to have set mLocale first.
     */
    static String setLanguage() {
        return mLocale.getLanguage();
    }

    /**
     * Returns the user-visible release string such as "9", not the API level number.
     */
    private static String setOs_version() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Requires initialize first, because the fallback reads mLocale.
     */
    static String setCountry(Context context) {
        // Prefer the SIM operator's country, then fall back to the locale's country.
        String f_country = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator is only consulted when the SIM is ready; getSimOperator gives the
            // country code followed by the network code as digits, e.g. "45005".
            if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String simOperatorName = tm.getSimOperator();
                f_country = MCCConvertCountryCode(simOperatorName);
            }
        }
        catch(Exception e) {
            // Any exception, including one thrown while parsing an odd operator string in
            // MCCConvertCountryCode, is logged and leaves f_country null so the locale fallback
            // applies.
            BridetroLog.d(TAG, "isAvailableUsim e : " + e.getMessage());
        }

        // Also reached when the country code is not in the table, since the mapping then returns
        // null.
        if(f_country == null)
            f_country = mLocale.getCountry();

        return f_country;
    }

    /**
     * Hashes the cached phone number, fetching it first only when the cache is empty; an
     * unavailable number is hashed as the empty string, so every device without a number gets the
     * same hash.
     */
    public static String setHash_phone_number(Context context) {
        if (phone_number == null) {
            phone_number = getPhoneNumber(context);
        }
        return getMD5HashValue(phone_number);
    }

    /**
     * Never returns null: an unavailable number becomes the empty string.
     */
    public static String getPhoneNumber(Context context) {
        String new_phone_number = null;
        try {
            TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                new_phone_number = telephony.getLine1Number();
            }
        }
        catch(Exception e) {
            BridetroLog.d(TAG, "setHash_phone_number - e :" + e.getMessage());
        }

        if (new_phone_number == null) {
            new_phone_number = "";
        } else {
            // Dashes are removed first; then a leading '+' and the next two characters are
            // replaced by '0'. For example "+82-10-1234-5678" becomes "+821012345678" and then
            // "01012345678".
            new_phone_number = new_phone_number.replace("-", "");
            if(new_phone_number != null && new_phone_number.length() > 0 && new_phone_number.charAt(0)=='+') {
                StringBuilder sb = new StringBuilder();
                sb.append('0').append(new_phone_number.substring(3));
                new_phone_number = sb.toString();
            }
        }
        return new_phone_number;
    }

    /**
     * Upper-cases Build.MODEL using the default locale; the context argument is not read.
     */
    public static String setDevice_model(Context context) {
        return Build.MODEL.toUpperCase();
    }


    /**
     * Tries three sources in order, each only while deviceId is still null: the telephony device
     * ID, then Settings.Secure.ANDROID_ID, then the ro.serialno system property. An empty string
     * from one source ends the chain because only null is checked. Returns null when context is
     * null or all three fail.
     */
    public static String setCurrentDeviceId(Context context) {
        String deviceId = null;

        if(context != null) {
            if(deviceId == null) {
                try {
                    TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telManager != null) {
                        deviceId = telManager.getDeviceId();
                    }
                }
                catch(Exception e) {
                    BridetroLog.d(TAG, "setCurrentDeviceId - e :" + e.getMessage());
                }
            }

            if(deviceId == null) {
                try {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                }
                catch(Exception e) {}
            }

            if(deviceId == null) {
                try {
                    // android.os.SystemProperties is reached by reflection; get is static, so the
                    // receiver passed to invoke is ignored.
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    deviceId = (String)get.invoke(c, "ro.serialno");
                }
                catch(Exception e) {}
            }
        }
        return deviceId;
    }

    /**
     * Joins the cached device ID and phone-number hash with an underscore and hashes the result; a
     * null device ID becomes the text "null" through String.valueOf, giving "null_" followed by
     * the hash.
     */
    public static String getPhoneNumJointDevicedId() {
        String orignData = new StringBuilder(String.valueOf(getDeviceId())).append("_").append(getHash_phone_number()).toString();
        return getMD5HashValue(orignData);
    }

    /**
     * Hashes the string's bytes in the platform default charset and prints each digest byte as two
     * lowercase hex digits, so MD5's 16 bytes give a 32-character string.
     */
    public static String getMD5HashValue(String number) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] ret = md.digest(number.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ret.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
            // rather than a sign-extended value.
            String md5Char = String.format("%02x", ret[i] & 0xff);
            sb.append(md5Char);
        }
        return sb.toString();
    }
    
    /**
     * Splits the operator string into its first three characters (the mobile country code) and the
     * rest (the network code), then maps the country code to a two-letter country code. Returns
     * null for a null input or any code not listed. A string shorter than three characters or a
     * non-numeric remainder throws, and setCountry catches that.
     */
    private static String MCCConvertCountryCode(String OPname)
    {
    	String MCC = null;
    	String MNC = null;
    	String sCC = null;
    	
    	if(OPname != null)
    	{
    		MCC = OPname.substring(0,3);
    		MNC = OPname.substring(3);
    		// The network code is parsed up front but only consulted for country code 425.
    		int nMNC = Integer.valueOf(MNC);
    		
    		if(MCC.equals("450"))
    		{
    			sCC = "KR";
    		}
    		else if(MCC.equals("440"))
    		{
    			sCC = "JP";
    		}
    		else if(MCC.equals("460"))
    		{
    			sCC = "CN";
    		}
    		else if(MCC.equals("310")||MCC.equals("311")||MCC.equals("312")||MCC.equals("313")||MCC.equals("316"))
    		{
    			sCC = "US";
    		}
    		else if(MCC.equals("452"))
    		{
    			sCC = "VN";
    		}
    		else if(MCC.equals("454"))
    		{
    			sCC = "HK";
    		}
    		else if(MCC.equals("466"))
    		{
    			sCC = "TW";
    		}
    		else if(MCC.equals("404") || MCC.equals("405"))
    		{
    			sCC = "IN";
    		}
    		else if(MCC.equals("530"))
    		{
    			sCC = "NZ";
    		}
    		else if(MCC.equals("302"))
    		{
    			sCC = "CA";
    		}
    		else if(MCC.equals("425"))
    		{
    			// Within 425, network codes 5 and 6 map to PS and all others to IL.
    			if(nMNC == 5 || nMNC == 6)
    				sCC = "PS";
    			else
    				sCC = "IL";
    		}
    		else if(MCC.equals("401"))
    		{
    			sCC = "KZ";
    		}
    		else if(MCC.equals("212"))
    		{
    			sCC = "MC";
    		}
    		else if(MCC.equals("293"))
    		{
    			sCC = "SI";
    		}
    		else if(MCC.equals("338"))
    		{
    			sCC = "JM";
    		}
    		else if(MCC.equals("250"))
    		{
    			sCC = "RU";
    		}
    		else if(MCC.equals("234")||MCC.equals("235"))
    		{
    			sCC = "GB";
    		}
    		else if(MCC.equals("262"))
    		{
    			sCC = "DE";
    		}
    		else if(MCC.equals("204"))
    		{
    			sCC = "NL";
    		}
    		else if(MCC.equals("208") || MCC.equals("340"))
    		{
    			sCC = "FR";
    		}
    		else if(MCC.equals("213"))
    		{
    			sCC = "AD";
    		}
    		else if(MCC.equals("214"))
    		{
    			sCC = "ES";
    		}
    		else if(MCC.equals("216"))
    		{
    			sCC = "HU";
    		}
    		else if(MCC.equals("218"))
    		{
    			sCC = "BA";
    		}
    		else if(MCC.equals("219"))
    		{
    			sCC = "HR";
    		}
    		else if(MCC.equals("220"))
    		{
    			sCC = "RS";
    		}
    		else if(MCC.equals("222"))
    		{
    			sCC = "IT";
    		}
    		else if(MCC.equals("225"))
    		{
    			sCC = "VA";
    		}
    		else if(MCC.equals("226"))
    		{
    			sCC = "RO";
    		}
    		else if(MCC.equals("228"))
    		{
    			sCC = "CH";
    		}
    		else if(MCC.equals("230"))
    		{
    			sCC = "CZ";
    		}
    		else if(MCC.equals("231"))
    		{
    			sCC = "SK";
    		}
    		else if(MCC.equals("232"))
    		{
    			sCC = "AT";
    		}
    		else if(MCC.equals("238"))
    		{
    			sCC = "DK";
    		}
    		else if(MCC.equals("240"))
    		{
    			sCC = "SE";
    		}
    		else if(MCC.equals("242"))
    		{
    			sCC = "NO";
    		}
    		else if(MCC.equals("244"))
    		{
    			sCC = "FI";
    		}
    		else if(MCC.equals("246"))
    		{
    			sCC = "LT";
    		}
    		else if(MCC.equals("247"))
    		{
    			sCC = "LV";
    		}
    		else if(MCC.equals("248"))
    		{
    			sCC = "EE";
    		}
    		else if(MCC.equals("255"))
    		{
    			sCC = "UA";
    		}
    		else if(MCC.equals("257"))
    		{
    			sCC = "BY";
    		}
    		else if(MCC.equals("259"))
    		{
    			sCC = "MD";
    		}
    		else if(MCC.equals("260"))
    		{
    			sCC = "PL";
    		}
    		else if(MCC.equals("266"))
    		{
    			sCC = "GI";
    		}
    		else if(MCC.equals("268"))
    		{
    			sCC = "PT";
    		}
    		else if(MCC.equals("270"))
    		{
    			sCC = "LU";
    		}
    		else if(MCC.equals("272"))
    		{
    			sCC = "IE";
    		}
    		else if(MCC.equals("274"))
    		{
    			sCC = "IS";
    		}
    		else if(MCC.equals("276"))
    		{
    			sCC = "AL";
    		}
    		else if(MCC.equals("278"))
    		{
    			sCC = "MT";
    		}
    		else if(MCC.equals("280"))
    		{
    			sCC = "CY";
    		}
    		else if(MCC.equals("282"))
    		{
    			sCC = "GE";
    		}
    		else if(MCC.equals("283"))
    		{
    			sCC = "AM";
    		}
    		else if(MCC.equals("284"))
    		{
    			sCC = "BG";
    		}
    		else if(MCC.equals("286"))
    		{
    			sCC = "TR";
    		}
    		else if(MCC.equals("288"))
    		{
    			sCC = "FO";
    		}
    		else if(MCC.equals("289"))
    		{
    			sCC = "GE";
    		}
    		else if(MCC.equals("290"))
    		{
    			sCC = "GL";
    		}
    		else if(MCC.equals("292"))
    		{
    			sCC = "SM";
    		}
    		else if(MCC.equals("294"))
    		{
    			sCC = "MK";
    		}
    		else if(MCC.equals("295"))
    		{
    			sCC = "LI";
    		}
    		else if(MCC.equals("297"))
    		{
    			sCC = "ME";
    		}
    		else if(MCC.equals("308"))
    		{
    			sCC = "PM";
    		}
    		else if(MCC.equals("330"))
    		{
    			sCC = "PR";
    		}
    		else if(MCC.equals("334"))
    		{
    			sCC = "MX";
    		}
    		else if(MCC.equals("342"))
    		{
    			sCC = "BB";
    		}
    		else if(MCC.equals("344"))
    		{
    			sCC = "AG";
    		}
    		else if(MCC.equals("346"))
    		{
    			sCC = "KY";
    		}
    		else if(MCC.equals("348"))
    		{
    			sCC = "VG";
    		}
    		else if(MCC.equals("350"))
    		{
    			sCC = "BM";
    		}
    		else if(MCC.equals("352"))
    		{
    			sCC = "GD";
    		}
    		else if(MCC.equals("354"))
    		{
    			sCC = "MS";
    		}
    		else if(MCC.equals("356"))
    		{
    			sCC = "KN";
    		}
    		else if(MCC.equals("358"))
    		{
    			sCC = "LC";
    		}
    		else if(MCC.equals("360"))
    		{
    			sCC = "VC";
    		}
    		else if(MCC.equals("362"))
    		{
    			sCC = "AN";
    		}
    		else if(MCC.equals("363"))
    		{
    			sCC = "AW";
    		}
    		else if(MCC.equals("364"))
    		{
    			sCC = "BS";
    		}
    		else if(MCC.equals("365"))
    		{
    			sCC = "AI";
    		}
    		else if(MCC.equals("366"))
    		{
    			sCC = "DM";
    		}
    		else if(MCC.equals("368"))
    		{
    			sCC = "CU";
    		}
    		else if(MCC.equals("370"))
    		{
    			sCC = "DO";
    		}
    		else if(MCC.equals("372"))
    		{
    			sCC = "HT";
    		}
    		else if(MCC.equals("374"))
    		{
    			sCC = "TT";
    		}
    		else if(MCC.equals("376"))
    		{
    			sCC = "TC";
    		}
    		else if(MCC.equals("400"))
    		{
    			sCC = "AZ";
    		}
    		else if(MCC.equals("402"))
    		{
    			sCC = "BT";
    		}
    		else if(MCC.equals("410"))
    		{
    			sCC = "PK";
    		}
    		else if(MCC.equals("412"))
    		{
    			sCC = "AF";
    		}
    		else if(MCC.equals("413"))
    		{
    			sCC = "LK";
    		}
    		else if(MCC.equals("414"))
    		{
    			sCC = "MM";
    		}
    		else if(MCC.equals("415"))
    		{
    			sCC = "LB";
    		}
    		else if(MCC.equals("416"))
    		{
    			sCC = "JO";
    		}
    		else if(MCC.equals("417"))
    		{
    			sCC = "SY";
    		}
    		else if(MCC.equals("418"))
    		{
    			sCC = "IQ";
    		}
    		else if(MCC.equals("419"))
    		{
    			sCC = "KW";
    		}
    		else if(MCC.equals("420"))
    		{
    			sCC = "SA";
    		}
    		else if(MCC.equals("421"))
    		{
    			sCC = "YE";
    		}
    		else if(MCC.equals("422"))
    		{
    			sCC = "OM";
    		}
    		else if(MCC.equals("424"))
    		{
    			sCC = "AE";
    		}
    		else if(MCC.equals("426"))
    		{
    			sCC = "BH";
    		}
    		else if(MCC.equals("427"))
    		{
    			sCC = "QA";
    		}
    		else if(MCC.equals("428"))
    		{
    			sCC = "MN";
    		}
    		else if(MCC.equals("429"))
    		{
    			sCC = "NP";
    		}
    		else if(MCC.equals("432"))
    		{
    			sCC = "IR";
    		}
    		else if(MCC.equals("434"))
    		{
    			sCC = "UZ";
    		}
    		else if(MCC.equals("436"))
    		{
    			sCC = "TJ";
    		}
    		else if(MCC.equals("437"))
    		{
    			sCC = "KG";
    		}
    		else if(MCC.equals("438"))
    		{
    			sCC = "TM";
    		}
    		else if(MCC.equals("455"))
    		{
    			sCC = "MO";
    		}
    		else if(MCC.equals("456"))
    		{
    			sCC = "KH";
    		}
    		else if(MCC.equals("457"))
    		{
    			sCC = "LA";
    		}
    		else if(MCC.equals("467"))
    		{
    			sCC = "KP";
    		}
    		else if(MCC.equals("470"))
    		{
    			sCC = "BD";
    		}
    		else if(MCC.equals("472"))
    		{
    			sCC = "MV";
    		}
    		else if(MCC.equals("502"))
    		{
    			sCC = "MY";
    		}
    		else if(MCC.equals("505"))
    		{
    			sCC = "AU";
    		}
    		else if(MCC.equals("510"))
    		{
    			sCC = "ID";
    		}
    		else if(MCC.equals("514"))
    		{
    			sCC = "TL";
    		}
    		else if(MCC.equals("515"))
    		{
    			sCC = "PH";
    		}
    		else if(MCC.equals("520"))
    		{
    			sCC = "TH";
    		}
    		else if(MCC.equals("525"))
    		{
    			sCC = "SG";
    		}
    		else if(MCC.equals("528"))
    		{
    			sCC = "BN";
    		}
    		else if(MCC.equals("536"))
    		{
    			sCC = "NR";
    		}
    		else if(MCC.equals("537"))
    		{
    			sCC = "PG";
    		}
    		else if(MCC.equals("539"))
    		{
    			sCC = "TO";
    		}
    		else if(MCC.equals("540"))
    		{
    			sCC = "SB";
    		}
    		else if(MCC.equals("541"))
    		{
    			sCC = "VU";
    		}
    		else if(MCC.equals("542"))
    		{
    			sCC = "FJ";
    		}
    		else if(MCC.equals("544"))
    		{
    			sCC = "AS";
    		}
    		else if(MCC.equals("545"))
    		{
    			sCC = "KI";
    		}
    		else if(MCC.equals("546"))
    		{
    			sCC = "NC";
    		}
    		else if(MCC.equals("547"))
    		{
    			sCC = "PF";
    		}
    		else if(MCC.equals("548"))
    		{
    			sCC = "CK";
    		}
    		else if(MCC.equals("549"))
    		{
    			sCC = "WS";
    		}
    		else if(MCC.equals("550"))
    		{
    			sCC = "FM";
    		}
    		else if(MCC.equals("551"))
    		{
    			sCC = "MH";
    		}
    		else if(MCC.equals("552"))
    		{
    			sCC = "PW";
    		}
    		else if(MCC.equals("553"))
    		{
    			sCC = "TV";
    		}
    		else if(MCC.equals("555"))
    		{
    			sCC = "NU";
    		}
    		else if(MCC.equals("602"))
    		{
    			sCC = "EG";
    		}
    		else if(MCC.equals("603"))
    		{
    			sCC = "DZ";
    		}
    		else if(MCC.equals("604"))
    		{
    			sCC = "MA";
    		}
    		else if(MCC.equals("605"))
    		{
    			sCC = "TN";
    		}
    		else if(MCC.equals("606"))
    		{
    			sCC = "LY";
    		}
    		else if(MCC.equals("607"))
    		{
    			sCC = "GM";
    		}
    		else if(MCC.equals("608"))
    		{
    			sCC = "SN";
    		}
    		else if(MCC.equals("609"))
    		{
    			sCC = "MR";
    		}
    		else if(MCC.equals("610"))
    		{
    			sCC = "ML";
    		}
    		else if(MCC.equals("611"))
    		{
    			sCC = "GN";
    		}
    		else if(MCC.equals("612"))
    		{
    			sCC = "CI";
    		}
    		else if(MCC.equals("613"))
    		{
    			sCC = "BF";
    		}
    		else if(MCC.equals("614"))
    		{
    			sCC = "NE";
    		}
    		else if(MCC.equals("615"))
    		{
    			sCC = "TG";
    		}
    		else if(MCC.equals("616"))
    		{
    			sCC = "BJ";
    		}
    		else if(MCC.equals("617"))
    		{
    			sCC = "MU";
    		}
    		else if(MCC.equals("618"))
    		{
    			sCC = "LR";
    		}
    		else if(MCC.equals("619"))
    		{
    			sCC = "SL";
    		}
    		else if(MCC.equals("620"))
    		{
    			sCC = "GH";
    		}
    		else if(MCC.equals("621"))
    		{
    			sCC = "NG";
    		}
    		else if(MCC.equals("622"))
    		{
    			sCC = "TD";
    		}
    		else if(MCC.equals("623"))
    		{
    			sCC = "CF";
    		}
    		else if(MCC.equals("624"))
    		{
    			sCC = "CM";
    		}
    		else if(MCC.equals("625"))
    		{
    			sCC = "CV";
    		}
    		else if(MCC.equals("626"))
    		{
    			sCC = "ST";
    		}
    		else if(MCC.equals("627"))
    		{
    			sCC = "GQ";
    		}
    		else if(MCC.equals("628"))
    		{
    			sCC = "GA";
    		}
    		else if(MCC.equals("629"))
    		{
    			sCC = "CG";
    		}
    		else if(MCC.equals("630"))
    		{
    			sCC = "CD";
    		}
    		else if(MCC.equals("631"))
    		{
    			sCC = "AO";
    		}
    		else if(MCC.equals("632"))
    		{
    			sCC = "GW";
    		}
    		else if(MCC.equals("633"))
    		{
    			sCC = "SC";
    		}
    		else if(MCC.equals("634"))
    		{
    			sCC = "SD";
    		}
    		else if(MCC.equals("635"))
    		{
    			sCC = "RW";
    		}
    		else if(MCC.equals("636"))
    		{
    			sCC = "ET";
    		}
    		else if(MCC.equals("637"))
    		{
    			sCC = "SO";
    		}
    		else if(MCC.equals("638"))
    		{
    			sCC = "DJ";
    		}
    		else if(MCC.equals("639"))
    		{
    			sCC = "KE";
    		}
    		else if(MCC.equals("640"))
    		{
    			sCC = "TZ";
    		}
    		else if(MCC.equals("641"))
    		{
    			sCC = "UG";
    		}
    		else if(MCC.equals("642"))
    		{
    			sCC = "BI";
    		}
    		else if(MCC.equals("643"))
    		{
    			sCC = "MZ";
    		}
    		else if(MCC.equals("645"))
    		{
    			sCC = "ZM";
    		}
    		else if(MCC.equals("646"))
    		{
    			sCC = "MG";
    		}
    		else if(MCC.equals("647"))
    		{
    			sCC = "RE";
    		}
    		else if(MCC.equals("648"))
    		{
    			sCC = "ZW";
    		}
    		else if(MCC.equals("649"))
    		{
    			sCC = "NA";
    		}
    		else if(MCC.equals("650"))
    		{
    			sCC = "MW";
    		}
    		else if(MCC.equals("651"))
    		{
    			sCC = "LS";
    		}
    		else if(MCC.equals("652"))
    		{
    			sCC = "BW";
    		}
    		else if(MCC.equals("653"))
    		{
    			sCC = "SZ";
    		}
    		else if(MCC.equals("654"))
    		{
    			sCC = "KM";
    		}
    		else if(MCC.equals("655"))
    		{
    			sCC = "ZA";
    		}
    		else if(MCC.equals("657"))
    		{
    			sCC = "ER";
    		}
    		else if(MCC.equals("659"))
    		{
    			sCC = "SS";
    		}
    		else if(MCC.equals("702"))
    		{
    			sCC = "BZ";
    		}
    		else if(MCC.equals("704"))
    		{
    			sCC = "GT";
    		}
    		else if(MCC.equals("706"))
    		{
    			sCC = "SV";
    		}
    		else if(MCC.equals("708"))
    		{
    			sCC = "HN";
    		}
    		else if(MCC.equals("710"))
    		{
    			sCC = "NI";
    		}
    		else if(MCC.equals("712"))
    		{
    			sCC = "CR";
    		}
    		else if(MCC.equals("714"))
    		{
    			sCC = "PA";
    		}
    		else if(MCC.equals("716"))
    		{
    			sCC = "PE";
    		}
    		else if(MCC.equals("722"))
    		{
    			sCC = "AR";
    		}
    		else if(MCC.equals("724"))
    		{
    			sCC = "BR";
    		}
    		else if(MCC.equals("730"))
    		{
    			sCC = "CL";
    		}
    		else if(MCC.equals("732"))
    		{
    			sCC = "CO";
    		}
    		else if(MCC.equals("734"))
    		{
    			sCC = "VE";
    		}
    		else if(MCC.equals("736"))
    		{
    			sCC = "BO";
    		}
    		else if(MCC.equals("738"))
    		{
    			sCC = "GY";
    		}
    		else if(MCC.equals("740"))
    		{
    			sCC = "EC";
    		}
    		else if(MCC.equals("744"))
    		{
    			sCC = "PY";
    		}
    		else if(MCC.equals("746"))
    		{
    			sCC = "SR";
    		}
    		else if(MCC.equals("748"))
    		{
    			sCC = "UY";
    		}
    	}
    	
    	// Stays null unless one branch matched.
    	return sCC;
    }
    
}
