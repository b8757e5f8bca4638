/*
 * Collects identity, version, locale, network and hardware details of the running device as
 * strings, plus the battery level as an int. Most getters read an Android system property with a
 * fallback default, log the value and return it. The SIM and network code getters split an
 * operator string from MultiSimInfo. File reads all go through readFirstLine, which turns every
 * failure into "", so callers get empty strings instead of exceptions. The class keeps no state
 * beyond a fixed file path.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

public class DeviceInfo {

	/**
	 * Used by getCscVersion only when the ril.official_cscver property is empty. The path is
	 * relative, so it resolves against the process working directory.
	 */
	private static String cscVersionPath = "system/CSCVersion.txt";

	/**
	 * Tries up to five times and returns the string form of the first DeviceId whose isValid() is
	 * true, or "" if all five fail. With sleepBetweenTries set, every failed attempt is followed
	 * by a one-second pause, the fifth included, so a total failure takes about five seconds. An
	 * interrupted sleep is logged and the loop goes on.
	 */
	public static String getDeviceIdWithRetry(Context context, boolean sleepBetweenTries) {
		int tryCount;
		DeviceId deviceIdObj;

		String retDeviceId = "";
		boolean valid;

		for (tryCount = 0; tryCount < 5; ++tryCount) {
			deviceIdObj = createDeviceId(context);
			valid = deviceIdObj.isValid();

			if (valid) {
				AppLog.logger.info("Success to get Device ID: " + deviceIdObj.getIdType());
				retDeviceId = deviceIdObj.toString();
				break;
			}

			AppLog.logger.info("Fail to get Device ID: " + deviceIdObj.getIdType() + " Count: " + tryCount);

			if (sleepBetweenTries) {
				try {
					AppLog.logger.debug("Wait for a while... : + 1000");
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					AppLog.logException(e);
				}
			}
		}

		return retDeviceId;
	}

	public static DeviceId createDeviceId(Context context) {
		return new DeviceId(context);
	}

	/**
	 * Returns true when there is no connectivity service, or when it reports network type 0 as
	 * unsupported.
	 */
	public static boolean isNetworkNotSupported(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connManager == null || !connManager.isNetworkSupported(ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Returns a code only when MultiSimInfo.getSimState() returns 5 and the SIM operator string is
	 * non-empty; otherwise it returns "". The MCC is the first three characters, so "12345" gives
	 * "123".
	 */
	public static String getSimMcc(Context context) {
		if (MultiSimInfo.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String operator = MultiSimInfo.getSimOperator();
			if (!TextUtils.isEmpty(operator)) {
				String mcc = operator.substring(0, 3);
				// The MCC is matched as a substring of this list, and a match replaces it with
				// SyncMlConfig.mobileCountryCode.
				if ("001,002,999,@65".contains(mcc)) {
					AppLog.debug("Change Except MCC to Default");
					mcc = SyncMlConfig.mobileCountryCode;
				}

				AppLog.logger.info("SIM MobileCountryCode: " + mcc);
				return mcc;
			}
		}

		return "";
	}

	public static String getSimMnc(Context context) {
		if (MultiSimInfo.getSimState() == TelephonyManager.SIM_STATE_READY) {
			String operator = MultiSimInfo.getSimOperator();
			if (!TextUtils.isEmpty(operator)) {
				String mnc = operator.substring(3);
				if ("@5".equals(mnc)) {
					AppLog.debug("Change Except MNC to Default");
					mnc = SyncMlConfig.mobileNetworkCode;
				}

				AppLog.logger.info("SIM MobileNetworkCode: " + mnc);
				return mnc;
			}
		}

		return "";
	}

	/**
	 * Same split as getSimMcc, applied to the network operator with no SIM-state check. An empty
	 * operator gives "".
	 */
	public static String getNetworkMcc(Context context) {
		String operator = MultiSimInfo.getNetworkOperator();
		String mcc = "";
		if (!TextUtils.isEmpty(operator)) {
			mcc = operator.substring(0, 3);
			if ("001,002,999,@65".contains(mcc)) {
				AppLog.debug("Change Except MCC to Default");
				mcc = SyncMlConfig.mobileCountryCode;
			}

			AppLog.logger.info("Network MobileCountryCode: " + mcc);
		}

		return mcc;
	}

	public static String getNetworkMnc(Context context) {
		String operator = MultiSimInfo.getNetworkOperator();
		String mnc = "";
		if (!TextUtils.isEmpty(operator)) {
			mnc = operator.substring(3);
			if ("@5".equals(mnc)) {
				AppLog.debug("Change Except MNC to Default");
				mnc = SyncMlConfig.mobileNetworkCode;
			}

			AppLog.logger.info("Network MobileNetworkCode: " + mnc);
		}

		return mnc;
	}

	/**
	 * Builds a pipe-separated string from RIL properties. A ril.iscdma value of "1" gives
	 * "CDMA|<ril.BRAVO>|<ril.SIERRA>" and "0" gives "GSM|<ril.CHAR>|<ril.LIMA>". Any other value
	 * gives "", including the "-1" default used when the property is unset. Missing sub-properties
	 * leave empty fields, for example "GSM||".
	 */
	public static String getCellIdParams() {

		String rilType = SystemProperties.get("ril.iscdma", "-1");
		if ("1".equals(rilType)) {
			rilType = "CDMA|" + SystemProperties.get("ril.BRAVO", "") + "|" + SystemProperties.get("ril.SIERRA", "");
		} else if ("0".equals(rilType)) {
			rilType = "GSM|" + SystemProperties.get("ril.CHAR", "") + "|" + SystemProperties.get("ril.LIMA", "");
		} else {
			rilType = "";
		}

		return rilType;
	}

	public static String getPdaVersion() {
		String pdaVersion = SystemProperties.get("ro.build.PDA", "");
		AppLog.logger.info("PDA Version: " + pdaVersion);
		return pdaVersion;
	}

	public static String getPhoneVersion() {
		String phoneVersion = SystemProperties.get("ril.sw_ver", "");
		AppLog.logger.info("Phone Version: " + phoneVersion);
		return phoneVersion;
	}

	public static String getCscVersion() {

		String cscVersion = SystemProperties.get("ril.official_cscver", "");
		if (TextUtils.isEmpty(cscVersion)) {
			AppLog.logger.debug("read CSC Version in File");
			cscVersion = readFirstLine(cscVersionPath);
		}

		AppLog.logger.info("CSC Version: " + cscVersion);
		return cscVersion;
	}

	public static String getHwVersion() {
		String hwVersion = SystemProperties.get("ro.revision", "");
		AppLog.logger.info("HW Version: " + hwVersion);
		return hwVersion;
	}

	/**
	 * Returns this app's versionName. It returns "" when the package manager, the package info or
	 * the versionName is missing, or when the lookup throws.
	 */
	public static String getAppVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		if (packageManager == null) {
			return "";
		}
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo == null) {
				return "";
			}

			if (!TextUtils.isEmpty(packageInfo.versionName)) {
			        return packageInfo.versionName;
			}
			} catch (PackageManager.NameNotFoundException e) {
			    AppLog.logException(e);
			}

			return "";
	}

	/**
	 * Works like getAppVersion for any named package. A null or empty name returns "" without
	 * doing a lookup.
	 */
	public static String getPackageVersion(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		if (packageManager == null) {
			return "";
		} else if (TextUtils.isEmpty(packageName)) {
			return "";
		} else {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				if (packageInfo == null) {
					return "";
				}
				if (!TextUtils.isEmpty(packageInfo.versionName)) {
					return packageInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				AppLog.logException(e);
			}
		}
		return "";
	}

	/**
	 * Falls back to ro.product.model only when Build.MODEL is empty, and cuts that fallback at its
	 * first '/' (char 47), so "ABC/X1" becomes "ABC". Build.MODEL itself is never cut.
	 */
	public static String getDeviceModel() {
        String deviceName = Build.MODEL;
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SystemProperties.get("ro.product.model", "");
            if (deviceName.contains("/")) {
                deviceName = deviceName.substring(0, deviceName.indexOf(47));
            }
        }

        AppLog.logger.info("Device Name: " + deviceName);
        return deviceName;
    }

	public static String getOemName() {
		return SystemProperties.get("ro.product.OEM", "Acme Devices.");
	}

	public static String getManufacturer() {
		return SystemProperties.get("ro.product.manufacturer", "Acme");
	}

	/**
	 * Uses the eMMC registers when the cid file exists, otherwise the whole UFS unique_number
	 * line, otherwise "". For eMMC the result is "c" + two memory-name characters + cid characters
	 * 18 to 29, upper-cased. For example, header "15" with name "AB1234" gives "CAB" followed by
	 * twelve cid characters. An unlisted header adds no name characters, so the result is 13
	 * characters long. A cid or name line too short for its cuts gives "".
	 */
	public static String getUniqueNumber() {
		String uniqueNumber = "";
		String cidPath = "/sys/block/mmcblk0/device/cid";
		String memoryNamePath = "/sys/block/mmcblk0/device/name";
		if ((new File(cidPath)).exists()) {
			String cidNum = readFirstLine(cidPath);
			String memory_name = readFirstLine(memoryNamePath);
			AppLog.logger.info("cid : " + cidNum + ", memory_name : " + memory_name);

			try {
				String calculate_num = "";
				String cidHeader = cidNum.substring(0, 2);

				// the position of the vendor part in the memory name depends on the manufacturer id
				if (cidHeader.equalsIgnoreCase("15")) {
					calculate_num = memory_name.substring(0, 2);
				} else if (cidHeader.equalsIgnoreCase("02") || cidHeader.equalsIgnoreCase("45")) {
					calculate_num = memory_name.substring(3, 5);
				} else if (cidHeader.equalsIgnoreCase("11") || cidHeader.equalsIgnoreCase("90")) {
					calculate_num = memory_name.substring(1, 3);
				} else if (cidHeader.equalsIgnoreCase("FE")) {
					calculate_num = memory_name.substring(4, 6);
				}

				String temp = "c" + calculate_num + cidNum.substring(18, 30);
				uniqueNumber = temp.toUpperCase(Locale.getDefault());
				AppLog.logger.info("Unique Number : " + uniqueNumber + " from eMMC");
			} catch (IndexOutOfBoundsException e) {
				// a cid or name line too short to cut, e.g. an unreadable file, leaves it empty
			}
		} else {
			String uniqueNumUFSPath = "sys/class/scsi_host/host0/unique_number";
			if ((new File(uniqueNumUFSPath)).exists()) {

				String bootStorage = readFirstLine(uniqueNumUFSPath);
				uniqueNumber = bootStorage.toUpperCase(Locale.getDefault());
				AppLog.logger.info("Unique Number : " + uniqueNumber + " from UFS");
			}
		}

		return uniqueNumber;
	}

	public static String getSerialNumber() {
		String serialNum = SystemProperties.get("ril.serialnumber", "");
		AppLog.logger.info("Serial Number : " + serialNum);
		return serialNum;
	}

	/**
	 * Falls back from the default Locale's language to persist.sys.language, then to
	 * ro.product.locale.language with "en" as the last default. Whichever value is used is
	 * lower-cased.
	 */
	public static String getLanguage() {
		Locale locale = Locale.getDefault();

		String result = locale.getLanguage();

		if (TextUtils.isEmpty(result)) {
			result = SystemProperties.get("persist.sys.language", "");
		}

		if (TextUtils.isEmpty(result)) {
		result = SystemProperties.get("ro.product.locale.language", "en");
	}

		result = result.toLowerCase(Locale.getDefault());

		return result;
	}

	/**
	 * Starts from the context's configuration locale, which is skipped when the context is null.
	 * It then tries persist.sys.country and finally ro.product.locale.region, whose default is
	 * SyncMlConfig.disclaimerCountryCode. The result is lower-cased.
	 */
	public static String getCountry(Context context) {
		String result = "";
		if (context != null) {
			result = context.getResources().getConfiguration().locale.getCountry();
		}

		if (TextUtils.isEmpty(result)) {
			result = SystemProperties.get("persist.sys.country", "");
		}

		if (TextUtils.isEmpty(result)) {
			result = SystemProperties.get("ro.product.locale.region", SyncMlConfig.disclaimerCountryCode);
		}

		result = result.toLowerCase(Locale.getDefault());

		return result;
	}

	/**
	 * Keeps the case of both parts, so "en" and "US" give "en-US". If either part is empty, or the
	 * context is null, it returns the lower-case "en-us".
	 */
	public static String getLocaleString(Context context) {
		if (context != null) {
			String lang = context.getResources().getConfiguration().locale.getLanguage();
			String country = context.getResources().getConfiguration().locale.getCountry();

			if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country)) {
				return String.format("%s-%s", lang, country);
			}
		}
		return "en-us";
	}

	/**
	 * An unreadable capacity file makes readFirstLine return "", and parseInt then throws. The
	 * level therefore stays 0, so 0 also means unknown.
	 */
	public static int getBatteryLevel() {
		int batteryLevel = 0;

		try {
			String batteryValue = "";
			String batteryValuePath = "/sys/class/power_supply/battery/capacity";

			batteryValue = readFirstLine(batteryValuePath);

			batteryLevel = Integer.parseInt(batteryValue);
			AppLog.logger.info("Battery Level: " + batteryLevel);
		} catch (NumberFormatException ex) {
			AppLog.logger.error(ex);
		}

		return batteryLevel;
	}

	/**
	 * Returns the trimmed first line, or "" when the file can't be opened or read, or when the
	 * line is empty or missing. The reader is closed in finally on every path. Exceptions are
	 * logged, not thrown, so callers can treat "" as the only failure value.
	 */
	public static String readFirstLine(String pathStr) {
		String retStr = "";
		BufferedReader br = null;

		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(pathStr), Charset.defaultCharset()));

			if (br != null) {
				String readStr = br.readLine();
				if (readStr != null && readStr.length() > 0) {
					retStr = readStr.trim();
				}
			}

		} catch (FileNotFoundException e) {
			AppLog.logException(e);
		} catch (IOException e) {
			AppLog.logException(e);
		} catch (NullPointerException e) {
			AppLog.logException(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					AppLog.logException(e);
				}
			}
		}

		if (TextUtils.isEmpty(retStr)) {
			retStr = "";
		}

		return retStr;
	}

	private static final DeviceInfo INSTANCE = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return INSTANCE;
	}

	/**
	 * The customer (sales) code of the device's customization, "" when the property is unset.
	 */
	public String getCarrierCode() {
		String carrierCode = SystemProperties.get("ro.csc.sales_code", "");
		AppLog.logger.info("Carrier Code: " + carrierCode);
		return carrierCode;
	}

	/**
	 * The SIM's mobile country code, as getSimMcc gives it.
	 */
	public static String getCountryCode() {
		return getSimMcc(null);
	}

	/**
	 * The SIM's mobile country code, as getSimMcc gives it.
	 */
	public static String getIdType(Context context) {
		return getSimMcc(context);
	}

	/**
	 * The SIM's mobile country code, as getSimMcc gives it.
	 */
	public static String getSimCountry(Context context) {
		return getSimMcc(context);
	}

	/**
	 * The device model, as getDeviceModel gives it.
	 */
	public static String getModelName() {
		return getDeviceModel();
	}

	/**
	 * This app's version, as getAppVersion gives it.
	 */
	public static String getClientVersion(Context context) {
		return getAppVersion(context);
	}

	/**
	 * The device language, as getLanguage gives it.
	 */
	public static String getDefaultLanguage() {
		return getLanguage();
	}

	public static String getNetworkOperator() {
		String operator = MultiSimInfo.getNetworkOperator();
		AppLog.logger.info("Network Operator: " + operator);
		return operator;
	}

	public static String getNetworkOperator(Context context) {
		return getNetworkOperator();
	}

	public static String getSimOperator(Context context) {
		String operator = MultiSimInfo.getSimOperator();
		AppLog.logger.info("SIM Operator: " + operator);
		return operator;
	}

	/**
	 * The name of the SIM's country in the device language, "" without a SIM country.
	 */
	public static String getSimCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getSimCountryIso();
		if (TextUtils.isEmpty(iso)) {
			return "";
		}
		String name = new Locale("", iso.toUpperCase(Locale.US)).getDisplayCountry();
		AppLog.logger.info("SIM Country: " + name);
		return name;
	}

	/**
	 * The lower-case ISO code of the country of the registered network, "" when unknown.
	 */
	public static String getNetworkCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getNetworkCountryIso();
		if (TextUtils.isEmpty(iso)) {
			return "";
		}
		iso = iso.toLowerCase(Locale.US);
		AppLog.logger.info("Network Country: " + iso);
		return iso;
	}

	/**
	 * The product's own default language, for texts missing in the device language.
	 */
	public static String getFallbackLanguage() {
		return SystemProperties.get("ro.product.locale.language", "en").toLowerCase(Locale.US);
	}

	public static String getKernelVersion() {
		String kernelVersion = System.getProperty("os.version", "");
		AppLog.logger.info("Kernel Version: " + kernelVersion);
		return kernelVersion;
	}

	public static String getPlatformVersion() {
		String platformVersion = Build.VERSION.RELEASE;
		AppLog.logger.info("Platform Version: " + platformVersion);
		return platformVersion;
	}

	public static String getProductCode() {
		String productCode = SystemProperties.get("ril.product_code", "");
		AppLog.logger.info("Product Code: " + productCode);
		return productCode;
	}

	/**
	 * This app's version, and with detail the device's firmware version after it.
	 */
	public static String getVersionInfo(Context context, boolean detail) {
		String versionInfo = getAppVersion(context);
		if (detail) {
			versionInfo = versionInfo + " (" + DeviceVersion.create().toString() + ")";
		}
		return versionInfo;
	}

	/**
	 * One text with the device's identity and versions, a line each, for the error log.
	 */
	public static String getDeviceInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("Device ID: ").append(createDeviceId(context).toString()).append('\n');
		sb.append("Model: ").append(getDeviceModel()).append('\n');
		sb.append("Carrier Code: ").append(getInstance().getCarrierCode()).append('\n');
		sb.append("Firmware Version: ").append(DeviceVersion.create().toString()).append('\n');
		sb.append("App Version: ").append(getAppVersion(context)).append('\n');
		sb.append("Platform Version: ").append(Build.VERSION.RELEASE).append('\n');
		sb.append("Locale: ").append(getLocaleString(context));
		return sb.toString();
	}

	public static void logDeviceState(Context context) {
		DeviceId deviceId = createDeviceId(context);
		AppLog.logger.debug("Device ID Type: " + deviceId.getIdType() + ", valid: " + deviceId.isValid());
		AppLog.logger.debug("Battery Level: " + getBatteryLevel());
	}

	public static void logTelephonyState(Context context) {
		AppLog.logger.debug("SIM State: " + MultiSimInfo.getSimState());
		AppLog.logger.debug("Phone Type: " + MultiSimInfo.getCurrentPhoneType());
		AppLog.logger.debug("Data State: " + MultiSimInfo.getDataState());
		AppLog.logger.debug("Network Roaming: " + MultiSimInfo.isNetworkRoaming());
		AppLog.logger.debug("SIM MCC/MNC: " + getSimMcc(context) + "/" + getSimMnc(context));
	}

	public static void logNetworkState(Context context) {
		AppLog.logger.debug("Connected: " + NetworkChecks.isConnected(context));
		AppLog.logger.debug("WiFi Connected: " + NetworkChecks.isWifiConnected(context));
		AppLog.logger.debug("Roaming Data: " + NetworkChecks.isRoamingDataUsable(context));
		AppLog.logger.debug("Network MCC/MNC: " + getNetworkMcc(context) + "/" + getNetworkMnc(context));
	}

	public static void logStorageState(Context context) {
		StatFs dataFs = new StatFs(Environment.getDataDirectory().getPath());
		AppLog.logger.debug("Data Storage: " + dataFs.getAvailableBytes() + " / " + dataFs.getTotalBytes());
		AppLog.logger.debug("App Files: " + context.getFilesDir().getUsableSpace());
	}

	public static void logBuildInfo() {
		AppLog.logger.debug("Build: " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT);
		AppLog.logger.debug("Build Display: " + Build.DISPLAY);
		AppLog.logger.debug("Build Fingerprint: " + Build.FINGERPRINT);
	}

	public static void logSystemProperties() {
		AppLog.logger.debug("persist.sys.language: " + SystemProperties.get("persist.sys.language", ""));
		AppLog.logger.debug("persist.sys.country: " + SystemProperties.get("persist.sys.country", ""));
		AppLog.logger.debug("ro.product.locale.language: " + SystemProperties.get("ro.product.locale.language", ""));
		AppLog.logger.debug("ro.product.locale.region: " + SystemProperties.get("ro.product.locale.region", ""));
		AppLog.logger.debug("ro.csc.sales_code: " + SystemProperties.get("ro.csc.sales_code", ""));
	}

	public static void logCscInfo() {
		AppLog.logger.debug("CSC: " + getCscVersion() + ", carrier: " + getInstance().getCarrierCode());
	}

	public static void logFirmwareInfo() {
		AppLog.logger.debug("Firmware: " + getPdaVersion() + "/" + getCscVersion() + "/" + getPhoneVersion());
		AppLog.logger.debug("HW Version: " + getHwVersion());
	}

	public static void logBinaryInfo() {
		AppLog.logger.debug("Binary: " + Build.TYPE + ", tags: " + Build.TAGS + ", RIL: " + getCellIdParams());
	}

	public static void logSecurityInfo() {
		AppLog.logger.debug("Security Patch: " + Build.VERSION.SECURITY_PATCH);
		AppLog.logger.debug("ro.secure: " + SystemProperties.get("ro.secure", ""));
	}

	public static void logRootingState() {
		AppLog.logger.debug("ro.debuggable: " + SystemProperties.get("ro.debuggable", ""));
		AppLog.logger.debug("su present: " + (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()));
	}

	public static void logMemoryInfo() {
		Runtime runtime = Runtime.getRuntime();
		AppLog.logger.debug("Memory: free " + runtime.freeMemory() + ", total " + runtime.totalMemory() + ", max " + runtime.maxMemory());
	}
}
