/*
 * Collects app and device facts for requests: the app id and key from the string resources named
 * in BundleKeys, a device header, guest ids and localized server error texts. It also holds small
 * helpers for resources, parsing, reflection, images and pixel sizes. getHeader builds the header
 * only once. It loads the version info, looks up the advertising id on a worker thread and waits
 * for it, and falls back to the Android ID and then the MAC address. uniqueId is shared by
 * getHeader and getGuestId, so whichever runs first decides its source.
 */
package com.belvaza.sdk.tools;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.belvaza.sdk.BundleKeys;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.model.BelvaZaServerResponse;
import com.ys.sdk.utils.HashUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Values are cached in static fields on first use. Every helper that reads BelvazaApi's context
 * needs that context to be set first.
 */
public class SdkUtils {
	/**
	 * The 36 characters that randomString draws from.
	 */
	private static String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
	private static String SDK_VERSION = "1.7.3";
	private static String systemInfo;
	/**
	 * -1 means the version info is not loaded. getHeader calls initVersionInfo while the value
	 * stays -1, including after a failed package lookup.
	 */
	private static int versionCode = -1;
	private static String appId;
	private static String appKey;
	private static String packageName;
	/**
	 * Once this is non-empty it is returned as is, so later changes to uniqueId do not appear in
	 * the header.
	 */
	private static String deviceInfo;

	/**
	 * Written by the advertising-id thread, by generateFallbackId and by getGuestId. The prefix
	 * records the source ("adId-", "androidId-", "mac-"), except when getGuestId fills it, because
	 * it adds no prefix.
	 */
	private static String uniqueId;

	public static String getAppId() {
		// Cached after the first non-empty read. getIdentifier returns 0 for a missing resource,
		// and getString then throws Resources.NotFoundException; hasAppResources checks for this
		// case in advance.
		if (TextUtils.isEmpty(appId)) {
			Context context = BelvazaApi.getInstance().getContext();
			int resid = context.getResources().getIdentifier(BundleKeys.APP_ID_KEY, "string", context.getPackageName());
			appId = getResourceString(resid);
		}
		return appId;
	}

	public static String getAppKey() {
		if (TextUtils.isEmpty(appKey)) {
			Context context = BelvazaApi.getInstance().getContext();
			int resid = context.getResources().getIdentifier(BundleKeys.APP_SECRET_KEY, "string", context.getPackageName());
			appKey = getResourceString(resid);
		}
		return appKey;
	}

	public static String getHeader() {
		if (versionCode == -1)
			initVersionInfo();

		if (TextUtils.isEmpty(deviceInfo)) {
			// Only the last dot-separated part of the package name is used. For example,
			// "com.example.game" gives "game".
			String[] packName = packageName.split("\\.");

			BelvazaLogger.info("header: deviceId=" + uniqueId);
			if (TextUtils.isEmpty(uniqueId)) {
				BelvazaLogger.info("gaid return00000000");
				// AdvertisingIdClient must not run on the main thread, so the lookup gets its own
				// thread. join then blocks this caller until the lookup ends.
				Thread myThread=fetchAdvertisingIdAsync();
				try {
					myThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BelvazaLogger.info("gaid return"+uniqueId);
				// The thread assigns uniqueId only on success, so a failed lookup leaves it empty
				// and triggers the fallback ids.
				if (TextUtils.isEmpty(uniqueId)) {
					generateFallbackId();
				}
				// Both branches build the same format: app version from the package suffix,
				// versionCode and SDK version; system version from brand, model and release; then
				// the MAC address and uniqueId.
				deviceInfo = "appVersion=android-" + packName[packName.length - 1] + "-" + versionCode + "-" + SDK_VERSION
						+ ";sysVersion=" + systemInfo + "-" + Build.VERSION.RELEASE + ";macAddr="
						+ getMacAddress() + ";uniqueId=" + uniqueId;
			} else {
				deviceInfo = "appVersion=android-" + packName[packName.length - 1] + "-" + versionCode + "-" + SDK_VERSION
						+ ";sysVersion=" + systemInfo + "-" + Build.VERSION.RELEASE + ";macAddr="
						+ getMacAddress() + ";uniqueId=" + uniqueId;
			}
		}
		BelvazaLogger.info(deviceInfo);
		return deviceInfo;
	}
	private static String generateFallbackId(){
		// The Android ID is tried first, with a prefix so the header shows where the id came from.
		if (TextUtils.isEmpty(uniqueId))
			uniqueId =  "androidId-" + getAndroidId();
		if (TextUtils.isEmpty(uniqueId))
			uniqueId =  "mac-" + getMacAddress();
		return uniqueId;
	}
	public static Thread fetchAdvertisingIdAsync() {
			Thread myThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						BelvazaLogger.debug("谷歌ADSID","1111111");
						AdvertisingIdClient.Info adinfo = AdvertisingIdClient.getAdvertisingIdInfo(BelvazaApi.getInstance().getContext());
						// Only a successful lookup assigns uniqueId. Any exception is logged and
						// leaves it unchanged.
						uniqueId = "adId-" + adinfo.getId();
						BelvazaLogger.debug("谷歌ADSID",uniqueId);
					} catch (Exception e) {
						Log.e("log", "gp ads id null");
						e.printStackTrace();
					}
				}
			});
		// Started before returning, so the caller can join it.
		myThread.start();
		return myThread;
	}

	public static String getMacAddress() {
		String mac = "";
		try {

			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Only the interface named wlan0 is read. If none is found, or on any exception,
				// the result is an empty string.
				if (ni.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = ni.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}

					StringBuilder macText = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two upper-case hex digits plus a colon. For example,
						// bytes 0x0A and 0xFF give "0A:FF:", and the next step removes the
						// trailing colon.
						macText.append(String.format("%02X:", b));
					}

					if (macText.length() > 0) {
						macText.deleteCharAt(macText.length() - 1);
					}
					BelvazaLogger.debug("Functions", "MacAddress=" + macText.toString());
					return macText.toString();
				}
			}
		} catch (Exception ex) {
		}
		return mac;
	}

	public static String getPackageName() {
		if (TextUtils.isEmpty(packageName)) {
			Context context = BelvazaApi.getInstance().getContext();
			packageName = context.getPackageName();
		}
		return packageName;
	}

	private static void initVersionInfo() {
		// Brand and model are set even when the package lookup below fails.
		systemInfo = Build.BRAND + "-" + Build.MODEL;
		Context context = BelvazaApi.getInstance().getContext();
		PackageManager packageManager = context.getPackageManager();
		try {
			packageName = context.getPackageName();
			// If the package is not found, versionCode stays -1.
			versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String randomString() {
		Random rand = new Random();
		StringBuffer stringBuffer = new StringBuffer();
		// Six characters, each picked uniformly from RANDOM_CHARS using a new Random on every
		// call.
		for (int i = 0; i < 6; i++) {
			stringBuffer.append("" + RANDOM_CHARS.charAt(rand.nextInt(RANDOM_CHARS.length())));
		}
		return stringBuffer.toString();
	}

	public static String getTimestamp() {
		return System.currentTimeMillis() + "";
	}

	public static String getGuestId() {
		if (TextUtils.isEmpty(uniqueId))
			uniqueId = getAndroidId();
		if (TextUtils.isEmpty(uniqueId))
			uniqueId = getMacAddress();
		// Fills uniqueId without a prefix when it is empty. Hashing in the current millisecond
		// makes calls at different times return different ids for the same device.
		return "guest_" + HashUtils.md5(uniqueId + System.currentTimeMillis());
	}

	private static String getImei() {
		Context context = BelvazaApi.getInstance().getContext();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (tm != null) {
			// getImei exists from API 26; older levels fall back to getDeviceId. A null result
			// becomes an empty string.
			if (Build.VERSION.SDK_INT >= 26) {
				deviceId = tm.getImei();// API 26 及以上调用这个方法获取手机识别码
				BelvazaLogger.debug("Functions", "imeiId=" + deviceId);
			} else {

				deviceId = tm.getDeviceId();// 获取手机序列号
				BelvazaLogger.debug("Functions", "deviceId=" + deviceId);
			}

		}
		return deviceId == null ? "" : deviceId;
	}

	public static int parseInt(String value) {
		// Integer.valueOf throws NumberFormatException for null or non-decimal text; the result is
		// unboxed to int.
		return Integer.valueOf(value);
	}

	public static String getResourceString(int id) {
		return BelvazaApi.getInstance().getContext().getResources().getString(id);
	}

	private static Map<String, String> buildServerResponseMap() {
		Context context = BelvazaApi.getInstance().getContext();

		// Reads the system-wide locale, not the app's own configuration. Only language zh with
		// country CN selects RESPONSE_CN; every other locale gets RESPONSE_TW.
		Locale locale = context.getResources().getSystem().getConfiguration().getLocales().get(0);

		String[][] RESPONSES;
		if (locale.getCountry().equals("CN") && locale.getLanguage().equals("zh")) {
			RESPONSES = BelvaZaServerResponse.RESPONSE_CN;
		} else {
			RESPONSES = BelvaZaServerResponse.RESPONSE_TW;
		}

		Map<String, String> map = new HashMap<String, String>();
		// In each row, the first entry is the code and the second is its text. If a code repeats,
		// the later row wins.
		for (String[] item : RESPONSES) {
			map.put(item[0], item[1]);
		}

		return map;
	}

	public static boolean isEmptyValue(Object obj) {

		boolean isEmpty = false;
		// Only null and empty strings count as empty. Any other object, even an empty collection,
		// does not.
		if (obj == null) {
			isEmpty = true;
		} else {

			if (obj instanceof String) {
				isEmpty = TextUtils.isEmpty(obj.toString());
			}
		}

		return isEmpty;
	}

	public static boolean hasAppResources(Context context) {

		int id_app_id = context.getResources().getIdentifier(BundleKeys.APP_ID_KEY, "string", context.getPackageName());
		int id_app_secret =
				context.getResources().getIdentifier(BundleKeys.APP_SECRET_KEY, "string", context.getPackageName());

		// getIdentifier returns 0 for a missing resource, so both strings must exist for the
		// result to be true.
		if (id_app_id == 0 || id_app_secret == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static String[] getStringArray(int resId) {
		return BelvazaApi.getInstance().getContext().getResources().getStringArray(resId);
	}

	public static boolean isValueSet(String key, String value) {
		// True only for a non-null, non-empty value.
		return !TextUtils.isEmpty(value);
	}

	public static int getColor(Context context, int color) {
		return ContextCompat.getColor(context, color);
	}

	 private static String getAndroidId() {
	        String aid = Settings.Secure.getString(BelvazaApi.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			BelvazaLogger.debug("android_id", aid);
			return aid;
    }

	/**
	 * Returns the text of the label resource, or an empty string on any failure. For example,
	 * labelRes 0 makes getString throw, and the result is "".
	 */
	public static synchronized String getAppLabel(Context ctx) {
		String label = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
			int labelRes = info.applicationInfo.labelRes;
			label = ctx.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			label = "";
		}
		return label;
	}

	/**
	 * Returns null when the class is missing, has no accessible no-argument constructor, or its
	 * constructor throws, so callers must handle null.
	 */
	public static Object newInstanceOf(String clazzName) {

		Class clazz;
		try {
			clazz = Class.forName(clazzName);
			BelvazaLogger.debug("Functions", "反射class:" + clazz.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		Object obj;
		try {
			obj = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {

			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	/**
	 * Finds an existing MediaStore row by absolute path and builds its content URI from the row's
	 * id. Otherwise it inserts a row for a file that exists, and returns null for a missing file.
	 */
	public static Uri getImageUri(Context context, File file) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{file.getAbsolutePath()}, null);
		if (cursor != null && cursor.moveToFirst()) {
			// The cursor is closed on both branches before anything is returned.
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}
	public static int dpToPx(Context context, float f) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
		// dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	public static String getServerResponseMessage(String code, String message) {
		// The code-to-text map is built on first use and kept in a static field, so later locale
		// changes are not reflected.
		if (BelvaZaServerResponse.serverResponseMap == null) {
			BelvaZaServerResponse.serverResponseMap = buildServerResponseMap();
		}

		String errMsg = (message == null) ? "error: " + code : message;
		// A code missing from the map yields null here, which takes the same fallback as an empty
		// text. For example, unmapped code "1001" with a null message gives "error: 1001".
		String msg = BelvaZaServerResponse.serverResponseMap.get(code);
		// An empty mapped text falls back to message. When message is null, the fallback is "error: " plus
		// the code.
		return !TextUtils.isEmpty(msg) ? msg : errMsg;

	}
}
